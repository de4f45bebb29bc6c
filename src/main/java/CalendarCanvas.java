import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Calendar;

// カレンダを描画する ●月を描画。
class CalendarCanvas extends Canvas {
  int year;
  int month;
  int day;
  Calendar	today;		// 今日の日付

  public CalendarCanvas(int y, int m, int d) {
    year = y;
    month = m;
    day = d;
    today = Calendar.getInstance();
  }
  // 日付算出関係 表示されている月の1日の曜日を算出する。
  private int getYoubi(int y, int m, int d) { 
    // Counts days from a base where 1 January of year 1 gives 1, a Monday. The remainder 0..6
    // indexes dayNames, 0 being Sunday. Example: 1 January 2000 gives 730120, remainder 6,
    // Saturday. givenYear keeps the year because y is counted down.
    int givenYear = y;
    y -= 1;
    int days = 365 * y; // 基準日から年初日までの日数算出
    for (; y != 0; y -= 1) {
        if((y%4==0&&y%100!=0)  // うるう年の時
            ||y%400==0) days += 1;
    }
    // Adds the whole months before m; the leap day counts only once February is passed, that is
    // for m of 3 or more.
    for (m -= 1; m != 0; m -= 1) { // 年初日から月初日までの日数算出
        days += CalendarApplet.daysInMonths[m - 1];
        if (m == 2 && (givenYear%4==0&&givenYear%100!=0 || givenYear%400==0)) days += 1; // うるう年の時は2月を29日に補正
    }
    return (days + d) % 7; // 算出された日数を７で割る⇒余り＝月初日の曜日
  }
  private int isLeapYear(int y) { // うるう年の時は２月の日数が増える
    if (y%4==0&&y%100!=0 || y%400==0) return 1;
    else return 0;
  }
  public void paint(Graphics g) {
    Dimension d = getSize();
    int  h	= d.height;
    int  w	= d.width;
    g.drawRect(0,0,w-1,h-1);
    int  cellWidth	= w / 7;
    // One header strip plus six week rows of two strips each fill the 13 strips. Six rows
    // suffice because the largest dayIndex is 6 + 30 = 36.
    int  stripHeight	= h / 13;
    // 縦線を描画 
    for (int k = 1; k < 7; k++)	g.drawLine(k * cellWidth, 0, k * cellWidth, h);
    //　横線を描画
    for (int l = 1; l <= 11; l += 2) g.drawLine(0, l * stripHeight, w, l * stripHeight); 
    // 曜日の配置
    for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
      String desc = CalendarApplet.dayNames[dayOfWeek];
      FontMetrics fontmetrics = g.getFontMetrics();
      int ascent = fontmetrics.getAscent();
      int xpos = dayOfWeek * cellWidth + (cellWidth - fontmetrics.stringWidth(desc)) / 2;
      int ypos = (stripHeight - ascent) / 2 + ascent;
      g.drawString(desc, xpos, ypos);
    }
    // 特定年月の1日が●曜日かを取得。
    int skip = getYoubi(year, month, 1);
    // ★特定年月の日数を取得。（2月はうるう年補正）
    int endIndex = CalendarApplet.daysInMonths[month - 1];
    if (month == 2) endIndex += isLeapYear(year);
      //　日付の表示
      for (int date = 1; date <= endIndex; date++) {
      String day = Integer.toString(date);
      FontMetrics fontmetrics = g.getFontMetrics();
      int dayIndex = (date + skip - 1);
      int ascent = fontmetrics.getAscent();
      int strWidth = fontmetrics.stringWidth(day);
      int xPos = (dayIndex % 7) * cellWidth + (cellWidth - strWidth) / 2; 
      // Row dayIndex / 7 starts one header strip down, and the baseline centres the digits
      // vertically in the cell, two strips high.
      int yPos = (dayIndex / 7) * stripHeight * 2 + (stripHeight*2 - ascent) / 2 + ascent + stripHeight;
      if(date==today.get(Calendar.DATE) && month==today.get(Calendar.MONTH)+1 && year==today.get(Calendar.YEAR)){
        // ★今日の日付ならば赤色にする
        Color c = g.getColor();
        g.setColor(new Color(200,0,0));
        g.drawString(day, xPos, yPos);
        // Restoring the colour keeps the following days in the default colour.
        g.setColor(c);
      }else{
        // ★それ以外（=過去日・未来日）の場合は標準の色のまま表示
        g.drawString(day, xPos, yPos);
      }
    }
  }
  // set the date　日付設定
  protected void setDate(int y, int m, int d) {
    year = y;
    month = m;
    day = d;
    repaint();	//★カレンダ表示内容再描画
  }

}

// End of CalendarCanvas.java
