/*
 * An applet that shows one red button on the page and builds the connection frame, still hidden,
 * during init; pressing the button shows the frame and focuses its system name field.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;

   public class aftpjava extends Applet {
   
    aftpfram aftp_f;


   public void init() {
       
       Component bt;

       bt = new Button("Access an AFTP or FTP Server using Files On-Demand");

      System.out.println("Example Corp. Files On-Demand V1.0" );
      System.out.println("Copyright Example Corp. 1996");
      String javav = System.getProperty("java.vendor");
      String osname = System.getProperty("os.name");
      System.out.println("java properties = "+ javav + " " + System.getProperty("java.version"));

      setBackground(Color.white);
      add(bt);
      bt.setBackground(Color.red);
      bt.setFont(new Font("Helvetica",Font.PLAIN,12));   
      repaint();
     
      // The frame is built only once, here, which is also when the names list is read; a larger
      // size is used when the operating system name matches.
      aftp_f = new aftpfram(this);
      aftp_f.resize(385,335);
      if(osname.indexOf("OS/2") != -1 )
         aftp_f.resize(450,375);
      aftp_f.move(50,50);

    } 


    public boolean action(Event evt, Object arg) {
        String javav = System.getProperty("java.vendor");

        // Presses while the frame is already visible return false and are left to the default
        // handling.
        if ((evt.target instanceof Button) && !aftp_f.isShowing() ) {
            aftp_f.show();

// Use a wider frame on Microsoft's Java VM
           if(javav.indexOf("Microsoft") != -1 ) 
              aftp_f.resize(430,335);

            aftp_f.system_t.requestFocus();
            
            return true;
           } else return false;
    }
}
