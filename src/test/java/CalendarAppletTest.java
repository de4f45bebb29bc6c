/*
 * Tests CalendarApplet's start-up parameters, its month and year buttons (which stop at years 1
 * and 9999), the life cycle of its date-entry and about windows, and the day grid it paints,
 * checked pixel by pixel. start builds each applet through proxy host objects. press and backTo
 * drive it on the event dispatch thread and wait for the queue to drain. assertShows checks that
 * the label and the canvas agree. Every frame is disposed after each test, so no window carries
 * over into the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

// AppletStub と AppletContext だけをテストが受け持ち、あとはホストと同じように init とボタンで動かす。
public class CalendarAppletTest {
  /**
   * Each entry is the method name and its argument array. The about test expects exactly one
   * entry, so no other context call may happen after start.
   */
  List<String> shown = new ArrayList<>();	// showDocument の呼び出し記録
  /**
   * JUnit makes a new instance for each test, so now, thisMonth and thisYear are fixed when that
   * test's instance is built.
   */
  Calendar now = Calendar.getInstance();
  String thisMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(now.getTime());
  int thisYear = now.get(Calendar.YEAR);

  // パラメータ名と値を交互に受け取り、ホストと同じくフレームに置いたアプレットを init する。
  CalendarApplet start(String... params) {
    Map<String, String> map = new HashMap<>();
    // Parameters must come in pairs, because an odd count reads past the array at params[k + 1].
    // An absent name later yields null from map.get.
    for (int k = 0; k < params.length; k += 2) map.put(params[k], params[k + 1]);
    AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { AppletContext.class },
        (p, m, args) -> { shown.add(m.getName() + " " + Arrays.toString(args)); return null; });
    // Only getParameter is answered from the map. Every other stub method returns the context
    // proxy, which is what getAppletContext needs.
    AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { AppletStub.class },
        (p, m, args) -> m.getName().equals("getParameter") ? map.get(args[0]) : context);
    CalendarApplet a = new CalendarApplet();
    // The stub must be set before init, since init reads its parameters through it. Adding the
    // applet to a Frame gives backTo a parent to cast, and pack lays out the label whose width
    // assertShows checks.
    a.setStub(stub);
    Frame f = new Frame();
    f.add(a);
    a.init();
    f.pack();
    return a;
  }
  void press(ActionListener target, String command) throws Exception {
    // ボタンと同じくイベントディスパッチスレッドで押し、開閉したウィンドウのイベントも処理させる。
    EventQueue.invokeAndWait(
        () -> target.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, command)));
    // waitForIdle blocks until the event queue is empty, so windows the action opened or closed
    // have settled.
    new Robot().waitForIdle();
  }
  // ユーザがアプレットに戻るのと同じく、ホストのフレームにフォーカスを移す。ウィンドウマネージャの
  // ない Xvfb では閉じたウィンドウからフォーカスが戻らず、その WINDOW_DEACTIVATED が次に開く
  // ウィンドウまで遅れる。
  void backTo(CalendarApplet a) throws Exception {
    Frame f = (Frame) a.getParent();
    EventQueue.invokeAndWait(() -> { f.setVisible(true); f.requestFocus(); });
    new Robot().waitForIdle();
  }
  void enter(InputDate inp, String y, String m) throws Exception {
    inp.txtY.setText(y);
    inp.txtM.setText(m);
    press(inp, "OK");
  }
  // ラベルとキャンバスが同じ年月を示し、ラベルは全文が収まる幅を持つ。
  static void assertShows(String text, CalendarApplet a) {
    assertEquals(text, a.calendarLabel.getText());
    // month is 1-based here: month 12 reads monthNames[11].
    assertEquals(text, CalendarApplet.monthNames[a.calendarCanvas.month - 1] + " " + a.calendarCanvas.year);
    assertTrue(a.calendarLabel.getWidth() >= a.calendarLabel.getPreferredSize().width);
  }

  @After
  public void closeWindows() {
    for (Frame f : Frame.getFrames()) f.dispose();
  }

  @Test
  public void startsAtParametersOrFallsBack() {
    // DIFF moves the start by months across the year: November 2000 plus 3 gives February 2001.
    assertShows("February 2001", start("YEAR", "2000", "MONTH", "11", "DIFF", "3"));
    assertShows(thisMonth + " " + thisYear, start());
    // Out-of-range values fall back one field at a time. Year 0 and month 0 give today's month and
    // year. Year 10000 keeps month 1 but takes this year. Month 13 keeps year 2000 but takes this
    // month. A non-numeric DIFF is ignored.
    assertShows(thisMonth + " " + thisYear, start("YEAR", "0", "MONTH", "0"));
    assertShows("January " + thisYear, start("YEAR", "10000", "MONTH", "1"));
    assertShows(thisMonth + " 2000", start("YEAR", "2000", "MONTH", "13"));
    assertShows("November 2000", start("YEAR", "2000", "MONTH", "11", "DIFF", "x"));
  }

  @Test
  public void monthButtonsCrossYearsWithinBounds() throws Exception {
    CalendarApplet a = start("YEAR", "2001", "MONTH", "1");
    press(a, "Prev Month");
    assertShows("December 2000", a);
    press(a, "Next Month");
    assertShows("January 2001", a);
    a = start("YEAR", "1", "MONTH", "1");
    press(a, "Prev Month");
    assertShows("January 1", a);
    a = start("YEAR", "9999", "MONTH", "12");
    press(a, "Next Month");
    assertShows("December 9999", a);
  }

  @Test
  public void yearButtonsStayWithinBounds() throws Exception {
    CalendarApplet a = start("YEAR", "2000", "MONTH", "5");
    press(a, "Next Year");
    assertShows("May 2001", a);
    press(a, "Prev Year");
    assertShows("May 2000", a);
    a = start("YEAR", "1", "MONTH", "5");
    press(a, "Prev Year");
    assertShows("May 1", a);
    a = start("YEAR", "9999", "MONTH", "5");
    press(a, "Next Year");
    assertShows("May 9999", a);
  }

  @Test
  public void thisMonthReturnsToToday() throws Exception {
    CalendarApplet a = start("YEAR", "2000", "MONTH", "1");
    press(a, "This Month");
    assertShows(thisMonth + " " + thisYear, a);
  }

  @Test
  public void setDateMovesOnlyOnValidInput() throws Exception {
    CalendarApplet a = start("YEAR", "2000", "MONTH", "3");
    press(a, "Set Date");
    InputDate inp = a.inp;
    assertTrue(inp.isVisible());
    press(a, "Set Date");
    assertSame(inp, a.inp);
    // An empty year and a month of 13 are both rejected, leaving the calendar unchanged and the
    // window open.
    enter(inp, "", "2");
    enter(inp, "1900", "13");
    assertShows("March 2000", a);
    assertTrue(inp.isVisible());
    enter(inp, "1900", "2");
    assertShows("February 1900", a);
    assertFalse(inp.isDisplayable());
    backTo(a);
    press(a, "Set Date");
    // The arguments are evaluated left to right, so the old window is read before inp takes the
    // new a.inp.
    assertNotSame(inp, inp = a.inp);
    press(inp, "Cancel");
    assertFalse(inp.isDisplayable());
    assertNull(a.inp);
    assertShows("February 1900", a);
    backTo(a);
    press(a, "Set Date");
    inp = a.inp;
    backTo(a);	// フォーカスを失うと閉じる
    assertFalse(inp.isDisplayable());
    assertNull(a.inp);
  }

  @Test
  public void aboutOpensOnceAndShowsHomePage() throws Exception {
    CalendarApplet a = start();
    press(a, "About");
    CalendarAbout abt = a.abt;
    assertTrue(abt.isVisible());
    press(a, "About");
    assertSame(abt, a.abt);
    press(abt, "作者ホームページへ");
    // Pressing the button must make exactly one showDocument call, with the _top target.
    assertEquals(Arrays.asList("showDocument [http://www.author-home.example/, _top]"), shown);
    // ウィンドウマネージャの閉じるボタンと同じくイベントキューから閉じる。
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(abt, WindowEvent.WINDOW_CLOSING));
    new Robot().waitForIdle();
    assertFalse(abt.isDisplayable());
    backTo(a);
    // After the window is closed a fresh one is created rather than the old instance being reused.
    press(a, "About");
    assertNotNull(a.abt);
    assertNotSame(abt, a.abt);
  }

  // init と同じく今日の日を渡したキャンバスを 280x260 に描く。枠は幅40、曜日の帯は高さ20、週の行は高さ40。
  BufferedImage paint(int y, int m) {
    // The third argument is the day of the month to mark, taken from the real date as init does.
    CalendarCanvas c = new CalendarCanvas(y, m, now.get(Calendar.DATE));
    c.setSize(280, 260);
    BufferedImage img = new BufferedImage(280, 260, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 280, 260);
    g.setColor(Color.BLACK);
    c.paint(g);
    return img;
  }
  // dayIndex 番目の枠の罫線の内側に、色 rgb（null なら白以外）の点があるか。
  static boolean cellHas(BufferedImage img, int dayIndex, Integer rgb) {
    // Cells run Sunday-first, seven per row, below the 20-pixel header. For example, dayIndex 9
    // gives x0 = 80 and y0 = 60.
    int x0 = dayIndex % 7 * 40, y0 = 20 + dayIndex / 7 * 40;
    // The 2-pixel inset skips the grid lines at the cell edges.
    for (int x = x0 + 2; x < x0 + 38; x++) {
      for (int y = y0 + 2; y < y0 + 38; y++) {
        // The mask drops the alpha byte so the value can be compared with plain RGB.
        int p = img.getRGB(x, y) & 0xffffff;
        if (rgb == null ? p != 0xffffff : p == rgb) return true;
      }
    }
    return false;
  }

  @Test
  public void gridPlacesDaysAndMarksToday() {
    BufferedImage feb2001 = paint(2001, 2);
    assertFalse(cellHas(feb2001, 3, null));
    // 1 February 2001 was a Thursday, so day 1 lands in index 4 and index 3 stays blank.
    assertTrue(cellHas(feb2001, 4, null));	// 1日は木曜
    BufferedImage feb2000 = paint(2000, 2);	// 1日は火曜、29日まで
    // 29 February 2000 sits at index 2 + 28 = 30.
    assertTrue(cellHas(feb2000, 30, null));
    assertFalse(cellHas(feb2000, 31, null));
    BufferedImage feb1900 = paint(1900, 2);	// 1日は木曜、28日まで
    // 1900 is not a leap year, so 28 February sits at index 4 + 27 = 31.
    assertTrue(cellHas(feb1900, 31, null));
    assertFalse(cellHas(feb1900, 32, null));
    BufferedImage mar2000 = paint(2000, 3);	// うるう年の2月の後、1日は水曜
    assertFalse(cellHas(mar2000, 2, null));
    assertTrue(cellHas(mar2000, 3, null));
    int month = now.get(Calendar.MONTH);
    // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives day 1's column, and the date adds
    // date - 1 more cells. For example, with day 1 on Thursday (5) and date 10: 5 - 2 + 10 = 13,
    // which is row 1, Saturday.
    int today = new GregorianCalendar(thisYear, month, 1).get(Calendar.DAY_OF_WEEK) - 2
        + now.get(Calendar.DATE);
    BufferedImage current = paint(thisYear, month + 1);
    BufferedImage lastYear = paint(thisYear - 1, month + 1);
    // (month + 1) % 12 + 1 is the following month's number, wrapping 12 to 1.
    BufferedImage nextMonth = paint(thisYear, (month + 1) % 12 + 1);
    // 42 cells are six weeks of seven, matching the 260-pixel height: 20 + 6 × 40.
    for (int k = 0; k < 42; k++) {
      // Only today's cell holds the marking colour 0xc80000.
      assertEquals(k == today, cellHas(current, k, 0xc80000));
      // The same date in another year or another month carries no mark, so the mark depends on
      // year and month as well as the date.
      assertFalse(cellHas(lastYear, k, 0xc80000) || cellHas(nextMonth, k, 0xc80000));
    }
  }
}
