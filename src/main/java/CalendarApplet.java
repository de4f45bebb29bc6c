/*
 * Shows one month as a calendar, keeping the displayed year and month plus today's day in fields.
 * init reads the YEAR, MONTH and DIFF parameters, falling back to today's values, then shifts by
 * DIFF months and builds a label, a drawing canvas and rows of buttons. Each button press changes
 * year or month within 1..9999, pushes the values to the canvas through its setDate and rewrites
 * the label. The About and Set Date buttons open one dialog each, guarded by fields the dialogs
 * reset through eraseAbout and eraseInputDate. The input dialog jumps to a date through
 * setDate(int, int).
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarApplet extends Applet implements ActionListener {
  int	year;
  int	month;
  /**
   * Taken from today's date and passed to the canvas; navigation never changes it, and This Month
   * resets it.
   */
  int	day;
  /**
   * Month offset from the DIFF parameter, applied once in init.
   */
  int	diff;
  Calendar today;		// 今日の日付
  Label calendarLabel;		// カレンダを識別するラベル
  GregorianCalendar gc;		// GregorianCalendar
  CalendarCanvas calendarCanvas;// 描画用キャンバス
  CalendarAbout abt;		// About＆Author表示用ダイアログ
  InputDate inp;		// 年月入力用ダイアログ

  /**
   * Index 0 is Sunday, matching the 0..6 weekday the canvas computes.
   */
  static String[] dayNames   = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
  static String[] monthNames = { "January", "February", "March", "April", "May", "June",
                                  "July", "August", "September", "October", "November", "December" };
  // ★平年の各月の日数（うるう年の時の2月は、その都度スクリプトで補正している）
  static int[]    daysInMonths = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  public void actionPerformed(ActionEvent e) {
    // ボタンが押された時に呼び出され、該当する処理に飛ばされる。
    // 押された場所を取得、その後年や月を計算する。
    String btn    = e.getActionCommand();
    // ボタンが、指定した範囲内でない場合、無視する
    if (btn.equals("Prev Year") && year > 1) {
      // The pre-decrement updates the field before the canvas gets it. At year 1 no branch
      // matches, so only validate and repaint run.
      calendarCanvas.setDate(--year, month, day);
      calendarLabel.setText(monthNames[month - 1] +" " +year);
    }
    else if (btn.equals("Prev Month")) {
      // calcMonth stops at January of year 1, so the shown month can stay unchanged.
      calcMonth(-1);
      calendarCanvas.setDate(year, month, day);
      calendarLabel.setText(monthNames[month - 1] +" " +year);
    }
    else if (btn.equals("This Month")) {
      // Calendar.MONTH counts from zero, so March gives 2 and is stored as 3.
      year  = today.get(Calendar.YEAR);
      month = today.get(Calendar.MONTH) + 1;
      day   = today.get(Calendar.DATE);
      calendarCanvas.setDate(year, month, day);
      calendarLabel.setText(monthNames[month - 1] +" " +year);
    }
    else if (btn.equals("Next Month")) {
      calcMonth(1);
      calendarCanvas.setDate(year, month, day);
      calendarLabel.setText(monthNames[month - 1] +" " +year);
    }
    else if (btn.equals("Next Year") && year < 9999) {
      calendarCanvas.setDate(++year, month, day);
      calendarLabel.setText(monthNames[month - 1] +" " +year);
    }
    else if (btn.equals("About") && abt == null) {
      // Guarded by abt == null, so a second press while the window is open does nothing.
      abt = new CalendarAbout(this, getAppletContext());
      abt.show();       // ★About＆Author表示用ダイアログを表示する
      abt.setSize(300, 150);
    }
    else if (btn.equals("Set Date") && inp == null) {
      inp = new InputDate(this);
      inp.show();       // ★年月入力ダイアログを表示する。
      inp.setSize(150, 150);
    }
    // Runs after every press, including presses that changed nothing.
    validate();         // 変わったラベルの幅に合わせて再配置する
    repaint();          // ★再描画
  }

// カレンダー変更 

  // 表示月を n ヶ月分進める（負なら戻す）。1年1月より前、9999年12月より後には進まない。
  private void calcMonth(int n) {
    // Steps one month at a time, wrapping the year. Example: February 2000 with n = -3 goes to
    // January 2000, then December 1999, then November 1999. At January of year 1 the return
    // abandons the remaining steps.
    if (n < 0) {
      for (int j = -n; j > 0; j--) {
        if (month <= 1) {
          if (year <= 1) return;
          month = 12;
          year -= 1;
        } else {
          month -= 1;
        }
      }
      return;
    }
    if (n > 0) {
      for (; n > 0; n--) {
        if (month >= 12) {
          // At December 9999 the remaining forward steps are dropped.
          if (year >= 9999) return;
          year += 1;
          month = 1;
        } else {
          month += 1;
        }
      }
    }
  }
// ステイタス設定関数

  //
  // 年月のAbout数値クリア
  //
  protected void eraseAbout() {
    // Called by CalendarAbout when its window goes away, which allows a new About window.
    abt = null;
  }
  //
  // 年月入力ダイアログ数値クリア
  //
  protected void eraseInputDate() {
    inp = null;
  }
  //
  // AppletViewerやブラウザに表示された場合の初期化（最初のオブイェクト）
  //
  public void init() {
    abt = null;
    inp = null;
    // ステータス変数の初期化
    today = Calendar.getInstance();
    try {
      // A missing parameter makes decode throw, and the catch falls back to today. decode also
      // reads 0x and # hex, and a leading 0 as octal, so "010" gives 8.
      year = Integer.decode(getParameter("YEAR")).intValue();
      if (year < 1 || year > 9999) {
          year = today.get(Calendar.YEAR);
      }
    } catch (Exception e) {
       year = today.get(Calendar.YEAR);
    }
    try {
      month = Integer.decode(getParameter("MONTH")).intValue();
      if (month < 1 || month > 12) {
          month = today.get(Calendar.MONTH) + 1 ;
      }
    } catch (Exception e) {
       month = today.get(Calendar.MONTH) + 1 ;
    }
    try {
      // DIFF has no range check; calcMonth clamps the result to January 1 through December 9999.
      diff = Integer.decode(getParameter("DIFF")).intValue();
    } catch (Exception e) {
      diff = 0;
    }
    day   = today.get(Calendar.DATE);
    // Example: YEAR=2020, MONTH=11 and DIFF=3 give February 2021.
    calcMonth(diff);
    // レイアウト設定に関する
    setLayout(new BorderLayout(10, 10));
    // ラベルカレンダー
    calendarLabel = new Label(monthNames[month - 1] +" " +year, Label.CENTER);
    calendarCanvas = new CalendarCanvas(year, month, day);
    Panel   p = new Panel();
    Panel   c = new Panel();
    // One row of five equal cells holds the navigation buttons.
    c.setLayout( new GridLayout(1, 5, 5, 5));
    p.setLayout( new FlowLayout());
    // ボタンやラベルの設置
    Button  b = new Button("Set Date");
    Button  a = new Button("About");
    Button  py = new Button("Prev Year");
    Button  pm = new Button("Prev Month");
    Button  tm = new Button("This Month");
    Button  nm = new Button("Next Month");
    Button  ny = new Button("Next Year");
    p.add(b);
    p.add(calendarLabel);
    p.add(a);
    c.add(py);
    c.add(pm);
    c.add(tm);
    c.add(nm);
    c.add(ny);
    add( p, BorderLayout.NORTH);
    add( calendarCanvas, BorderLayout.CENTER );
    add( c, BorderLayout.SOUTH);
    // 各ボタンのActionListener
    b.addActionListener(this);
    a.addActionListener(this);
    py.addActionListener(this);
    pm.addActionListener(this);
    tm.addActionListener(this);
    nm.addActionListener(this);
    ny.addActionListener(this);
  }
  // set the date 日付設定
  protected void setDate(int y, int m) {
    // No range check here: monthNames[month - 1] needs month in 1..12, so callers must validate
    // first.
    year = y;
    month = m;
    calendarCanvas.setDate(year, month, day);
    calendarLabel.setText(monthNames[month - 1] +" " +year);
    // The canvas repaints itself in its own setDate; validate only re-lays out the label, whose
    // width changed.
    validate();
  }
}

// END CalendarApplet.class
