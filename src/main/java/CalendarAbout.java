/*
 * Shows an About window holding a column of text labels and one button that asks the applet's
 * browser context to open the author's page in the top frame. The window listens to its own
 * events. When it is closed, deactivated or iconified, it tells the applet to drop its reference
 * and then disposes itself. The applet only opens a new About window while that reference is null.
 */
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

class CalendarAbout extends Frame implements WindowListener,ActionListener {
  CalendarApplet cApplet;
  AppletContext aContext;

  CalendarAbout(CalendarApplet c, AppletContext a) {
    super("About");
    this.cApplet = c;
    this.aContext = a;
    // With zero rows and one column, each added component gets its own row, in the order the
    // components are added below.
    setLayout(new GridLayout(0, 1));
    addWindowListener(this);	//Window状態監視を自身で行う。
    Label l   = new Label("CalendarApplet Ver1.00");
    Label l2  = new Label("       Copyright 2000 by author");
    Label l3  = new Label("");
    Label l4  = new Label("URL : http://www.author-home.example/");
    Label l5  = new Label("Mail : author@author-home.example");
    Button b = new Button("作者ホームページへ");
    b.addActionListener(this);
    add(l);
    add(l2);
    add(l3);
    add(l4);
    add(l5);
    add(b);
  }
  // こちらのプロシージャを起動しウィンドウを破棄する。ごみを捨てる。
  private void aboutBye() {
    // Clearing the applet's field comes first, because the applet ignores the About button while
    // the field is non-null.
    cApplet.eraseAbout();
    setVisible(false);
    dispose();
  }
  // ボタンが押された時の処理。
  public void actionPerformed(ActionEvent e) {
    // The action command defaults to the button's label, so this string must match the label given
    // in the constructor.
    if (e.getActionCommand().equals("作者ホームページへ")) {
      try {
        URL url = new URL("http://www.author-home.example/");
        // The "_top" target replaces the whole browser window rather than one frame; any
        // exception, such as a malformed URL, is swallowed.
        aContext.showDocument(url,"_top");
      } catch(Exception eq) {
        //LinkのURL有効利用時のエラー
      }
    }
  }
// Window状態監視
  public void windowActivated(WindowEvent e) { }
  public void windowClosed(WindowEvent e) { }
  public void windowClosing(WindowEvent e) { aboutBye(); }
  /**
   * Losing focus also closes the window, so clicking back into the applet dismisses it.
   */
  public void windowDeactivated(WindowEvent e) { aboutBye(); }
  public void windowDeiconified(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { aboutBye(); }
  public void windowOpened(WindowEvent e) { }

}

// END of CalendarAbout.java
