/*
 * Draws a push button on a canvas as an image with a caption inside a bevel that looks raised when
 * up and sunken while the mouse is held down. mouseDown and mouseUp set the down flag and repaint,
 * and paint picks the image and bevel from that flag. reshape stores the position and size in its
 * own fields, which paint, size() and location() use.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

public class imagebut extends Canvas {


int xpos;
int ypos;
int xwidth;
int yheight;

int lowleft;
int lowright;
int d1;
int d2;

boolean down;
boolean image_left;

Image upImage;
Image downImage;
int Image_x;
int Image_w;
int Image_y;
int Image_h;

int textw;
int textx;
int texth;
String caption;
/**
 * Only changes the caption colour, black when enabled and dark gray otherwise; enable and disable
 * repaint so the change shows.
 */
boolean enabled;



   
  public imagebut( String button_text ) {
       
        caption = button_text;
        setFont(new Font("Helvetica",Font.PLAIN,12));
        image_left = false;
        enabled = true;

  }

  public void disable( ) {
      
        enabled = false;
        repaint();
        super.disable();
  }
  public void enable( ) {
      
        enabled = true;
        repaint();
        super.enable();
  }

  public void setLeft() {

      image_left = true;

  }
  public void setBottom() {

      image_left = false;

  }
  public void setUpImage(Image img_obj) {

       upImage = img_obj;
       
       downImage = upImage;
       Image_x = (xwidth - upImage.getWidth(this))/2;

  }
  public void setUpImage(String URL_string) {

       upImage = Toolkit.getDefaultToolkit().getImage(URL_string);
       downImage = upImage;
       Image_x = (xwidth - upImage.getWidth(this))/2;

  }
  public void setDownImage(Image img_obj) {
         
       downImage = img_obj;

  }
  public void setDownImage(String URL_string) {
         
       downImage = Toolkit.getDefaultToolkit().getImage(URL_string);

  }

   
  public void paint(Graphics g) {  


       
    textw = g.getFontMetrics().stringWidth(caption);
    texth = g.getFontMetrics().getHeight();
    textx = (xwidth - textw)/2;

    Image_w = upImage.getWidth(this);
    Image_h = upImage.getHeight(this);
    // Centres the image horizontally; for example, a width of 90 and an image 40 wide give an
    // Image_x of 25.
    Image_x = (xwidth - Image_w)/2;

    if( down == false) { 
       
       if( !upImage.equals(null) ) {
          if (enabled)  g.setColor(Color.black);
          else g.setColor(Color.darkGray);
          // With image_left the image sits at the left edge, centred vertically, and the caption
          // starts at its right edge on baseline texth; otherwise the image is centred at the top
          // and the caption sits at Image_y + 10.
          if(image_left) {
              g.drawImage(upImage,0,(yheight - Image_h)/2,Color.lightGray,this);
              g.drawString(caption,Image_w,texth); }
          else { 
              g.drawImage(upImage,Image_x,0,Color.lightGray,this);
              g.drawString(caption,textx,Image_y + 10); }
       } 

       // Raised bevel: white top and left edges with two black lines at the right and bottom; with
       // a height of 35 the bottom lines are at y 33 and 34.
       g.setColor(Color.white);
       g.drawLine(0,0,xwidth-d1,0);
       g.drawLine(0,0,0,yheight-1);
       g.setColor(Color.black);
       g.drawLine(xwidth-1,0,xwidth-1,yheight-1);
       g.drawLine(xwidth-2,0,xwidth-2,yheight-2);


       g.drawLine(1,yheight-d2,xwidth-d2,yheight-d2);
       g.drawLine(0,yheight-d1,xwidth-d1,yheight-d1);

       // Image_y is set only here, so the caption's place under the image comes from an earlier
       // unpressed paint.
       Image_y = upImage.getHeight(this);

    }else {
       if(enabled) g.setColor(Color.black);
       else  g.setColor(Color.darkGray);
       
       if( !downImage.equals(null) ) {
          
          if(image_left) {
              g.drawImage(downImage,0,(yheight - Image_h)/2,Color.lightGray,this);
              // In the pressed state the caption shifts one pixel right and down so the button
              // looks pushed in.
              g.drawString(caption,Image_w + 1,texth + 1); }
          else { 
              g.drawImage(downImage,Image_x,0,Color.lightGray,this);
              g.drawString(caption,textx + 1,Image_y + 11);
          }

       } 

       // Sunken bevel: double black top and left edges and a single white line just inside the
       // bottom and right.
       g.setColor(Color.black);
       g.drawLine(0,0,0,yheight);
       g.drawLine(1,1,1,yheight-1);
      
       g.drawLine(0,0,xwidth,0);
       g.drawLine(1,1,xwidth-1,1);



       g.setColor(Color.white);
       g.drawLine(d1,yheight-d1,xwidth-d1,yheight-d1);
       g.drawLine(xwidth-d1,yheight-d1,xwidth-d1,d1);
    }





}
  public boolean mouseDown (Event ev, int x, int y) {
      down = true;
      repaint();
     return super.mouseDown(ev,x,y);
  }
  public boolean mouseUp (Event ev, int x, int y) {
      down = false;
      repaint();
     // The inherited result lets the event carry on to the frame that contains the button, and
     // that frame's mouseUp treats it as a click.
     return super.mouseUp(ev,x,y);

  }
  public Dimension size() {
    Dimension d = new Dimension();
    d.width = xwidth;
    d.height = yheight;
    return d;
  }

  public Point location() {
    return new Point(xpos,ypos);
  }
  public void reshape(int x_pos, int y_pos,int w, int h) {

    xpos = x_pos ;
    ypos = y_pos ;
    xwidth = w   ;
    yheight = h;
    lowleft = y_pos + yheight;
    lowright = x_pos + xwidth;

    // d1 and d2 are the one-pixel and two-pixel insets used by the bevel lines.
    d1 = 1;  
    d2 = 2;

    super.reshape(x_pos ,y_pos,w,h);

  }   
};
