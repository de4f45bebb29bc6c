/*
 * Small window where the user types a year and a month, then presses OK or Cancel. OK decodes both
 * fields and, only when the year is 1..9999 and the month 1..12, passes them to the applet's
 * setDate(int, int) and closes. Bad or unparsable input leaves the window open without a message.
 * Cancel, closing, deactivation and iconifying all go through windowBye, which clears the applet's
 * reference so Set Date can open a new window. The text listener is registered, but its handler
 * does nothing.
 */
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class InputDate extends Frame implements WindowListener,ActionListener,TextListener  {
  CalendarApplet cApplet;
  TextField txtY, txtM;

  InputDate(CalendarApplet c) {
    super("Input Date");
    this.cApplet = c;
    // Components flow left to right in add order, wrapping within the size the applet sets after
    // show.
    setLayout(new FlowLayout());
    addWindowListener(this);	//Window状態監視を自身で行う。
    Label l   = new Label(" Yaer ");
    Label l2  = new Label("Month");
    txtY = new TextField(10);
    txtM = new TextField(10);
    Button b  = new Button("OK");
    Button b2 = new Button("Cancel");
    add(l);
    add(txtY);
    add(l2);
    add(txtM);
    add(b);
    add(b2);
    b.addActionListener(this);
    b2.addActionListener(this);
    txtY.addTextListener(this);
    txtM.addTextListener(this);
  }
// ボタンを押した時の処理
  public void actionPerformed(ActionEvent e) {
    String btn    = e.getActionCommand();
    if (btn.equals("Cancel")) { windowBye(); }
    else if (btn.equals("OK")) {
      try {
        // An empty or non-numeric field throws NumberFormatException, which the catch swallows;
        // the window stays open.
        int y = Integer.decode(txtY.getText()).intValue();
        int m = Integer.decode(txtM.getText()).intValue();
        // These are the same bounds the applet's navigation keeps, so monthNames[m - 1] stays in
        // range.
        if (y > 0 && y < 10000 && m > 0 && m < 13) {
          cApplet.setDate(y, m);
          windowBye();
        }
      } catch(Exception eq) {
        // Do nothing if any problem occurred.
      }
    }
  }
// テキストボックが変化した時の処理
  public void textValueChanged(TextEvent e) {
  }
// Window状態監視
  public void windowActivated(WindowEvent e) { }
  private void windowBye() {
    // Resetting the applet's field first lets the Set Date button create a new window.
    cApplet.eraseInputDate();
    setVisible(false);
    dispose();
  }
  public void windowClosed(WindowEvent e) { }
  public void windowClosing(WindowEvent e) { windowBye(); }
  /**
   * Losing focus also closes the window and discards any typed text.
   */
  public void windowDeactivated(WindowEvent e) { windowBye(); }
  public void windowDeiconified(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { windowBye(); }
  public void windowOpened(WindowEvent e) { }

}

// END of InputDate.java
