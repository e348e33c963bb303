/*
 * Builds the applet's connection form: it loads the button images, reads system names from
 * aftpname.lst beside the page, and takes the FTP server from the ftpserv parameter or else from
 * the code base host, then lays out labelled fields in a grid bag. Clicks, Enter and Tab arrive at
 * action, mouseUp and keyDown, which send Connect and Help to process_event. process_event copies
 * the trimmed fields into the server, userid, password, system name and path fields and checks
 * them. It then calls connect, which reads that state to build an ftp URL and asks the browser to
 * open it. Errors are shown in aftperr dialogs and on the browser status line.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class aftpfram extends Frame {

/**
 * Count of valid entries in names, set by Getnames; it never goes above the array's 100 slots.
 */
int amt_names;
aftpjava aftp_a;
String[] names = new String[100];
/**
 * These five fields are filled from the text fields by process_event just before connect reads
 * them; ftp_server also holds the default worked out by the constructor.
 */
String ftp_server;
String userid;
String password;
String system_name;
String path;
TextField path_t = new TextField(40);
TextField uid_t = new TextField(10);
TextField pw_t =  new TextField(10);
TextField ftp_t;
TextField system_t = new TextField(10);
Choice names_list = new Choice();

Image connect_img;
Image connect1_img;
Image help_img;
Image help1_img;

/**
 * Canvas buttons; clicks on them are picked up by this frame's own mouseUp and keyDown, not
 * through action.
 */
imagebut connect_b = new imagebut(" Connect");
imagebut help_b    = new imagebut(" Help");




public aftpfram(aftpjava a) {

     String param;
     // Null when the page gives no ftpserv parameter, which leads to the code base fallback below.
     param = a.getParameter("ftpserv");
     int i;

     Label sep1 = new Label("  ");
     Label desc = new Label("FTP Server:");
     Label sys  = new Label("AFTP Server:");
     Label uid  = new Label("Userid:"); 
     Label psw  = new Label("Password:"); 
     Label dir  = new Label("Path/Directory:");
     Label list = new Label("                   List:");

    
 
     GridBagLayout gridbag = new GridBagLayout();
     GridBagConstraints c = new GridBagConstraints();



    aftp_a = a;


        help_img = aftp_a.getImage(aftp_a.getDocumentBase(),"HELP.GIF");
        help1_img = aftp_a.getImage(aftp_a.getDocumentBase(),"HELP1.GIF");
        connect_img = aftp_a.getImage(aftp_a.getDocumentBase(),"CONNECT.GIF");
        connect1_img = aftp_a.getImage(aftp_a.getDocumentBase(),"CONNECT1.GIF");
        if(help_img == null || connect_img == null) System.out.println("Couldn't get image off server");
        // setUpImage also resets the down image, so each setDownImage call has to come after its
        // setUpImage.
        connect_b.setUpImage(connect_img);
        connect_b.setDownImage(connect1_img);
        help_b.setUpImage(help_img);
        help_b.setDownImage(help1_img);


        // On failure the list keeps whatever was read before the error, and the form is still
        // built.
        if(Getnames() == 1 ) { 
        }
        if (amt_names == 0 ) { 
         
        }


        setTitle("Files On-Demand Selection Screen");
        setBackground(Color.lightGray);

        if(param == null ) {  
             System.out.println("Need to get FTPServer from base URL"); 
             String ab_URL = String.valueOf(aftp_a.getCodeBase());
             System.out.println("Codebase " + ab_URL);
             if (! (ab_URL.indexOf("http://") >= 0) ) {
                  System.out.println("aftpjava: URL -  no http:// prefix");
                  ftp_server = "";
                
             } else  {
                    ftp_server = ab_URL.substring(7,(ab_URL.length()-1)); 
                    int k = ftp_server.indexOf('/');
                    if (k >= 0)
                        ftp_server = ftp_server.substring(0,k);
	     }
        } else {
                
                ftp_server = param;
        }

        System.out.println("Server " + ftp_server);

        // The field starts with the derived server and stays editable; process_event reads it
        // back.
        ftp_t = new TextField(ftp_server,32);


  	setLayout(gridbag);

        // A blank first entry, so choosing it clears the system field through action.
        names_list.addItem("");
        for ( i = 0 ; i < amt_names; i++) {
                System.out.println("nextname called - " + nextname(i));
                names_list.addItem(nextname(i));
        }


        // One constraints object serves every gridset call; only the grid position and span change
        // from one component to the next.
        c.weightx = 50;
        c.weighty = 50;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

       
   
        // Rows: 0 spacer, 1 server, 2 system with the names list, 3 userid, 4 password, 5 path, 6
        // buttons; the server and path fields span three columns.
        gridset(sep1,gridbag,c,0,0,1,1);
        gridset(desc,gridbag,c,0,1,1,1);
        gridset(ftp_t,gridbag,c,1,1,3,1);
  
        gridset(sys,gridbag,c,0,2,1,1);
        gridset(system_t,gridbag,c,1,2,1,1);
 
        gridset(list,gridbag,c,2,2,1,1);
        gridset(names_list,gridbag,c,3,2,1,1);

        gridset(uid,gridbag,c,0,3,1,1);
        gridset(uid_t,gridbag,c,1,3,1,1);

        gridset(psw,gridbag,c,0,4,1,1);
        pw_t.setEchoCharacter('*');
        gridset(pw_t,gridbag,c,1,4,1,1);

        gridset(dir,gridbag,c,0,5,1,1);
        gridset(path_t,gridbag,c,1,5,3,1);
      
        connect_b.setLeft();
        help_b.setLeft();

        gridset(connect_b,gridbag,c,1,6,1,1);
        gridset(help_b,gridbag,c,3,6,1,1);
  
        // imagebut keeps this width and height for painting and returns them from size().
        connect_b.reshape(insets().left + 151 , insets().top + 68, 90 , 35);
        help_b.reshape(insets().left + 151 , insets().top + 68, 65 , 31);

        gridset(sep1,gridbag,c,0,7,1,1);
        
        system_t.requestFocus();


}
  /**
   * A Choice selection arrives as an action and copies the chosen name into the system field; any
   * action not handled here returns false so it goes on to default handling.
   */
  public boolean action(Event ev, Object arg) {

      System.out.println("handle action in frame " + ev.id);

      if(ev.target instanceof Choice) {
         System.out.println("Handle list select");
         system_t.setText(names_list.getSelectedItem());
         return true;

      }
      if( (ev.key == Event.ENTER) && ( ev.target == connect_b) )
          return process_event(ev) ;

      return false;
  }
  /**
   * The image buttons are canvases, so a click reaches the frame as the mouse release on the
   * button.
   */
  public boolean mouseUp(Event ev, int x, int y) {

      if ((ev.target == connect_b) || (ev.target == help_b) )
          return process_event(ev) ;
      else return false;

 }
  /**
   * Enter on either button runs it; Tab moves focus in a fixed cycle: system, list, userid,
   * password, path, Connect, Help, server, then system again.
   */
  public boolean keyDown(Event ev, int key) {

      if( (key == Event.ENTER) && ( (ev.target == connect_b) || (ev.target == help_b) )  )
          return process_event(ev) ;
      if( key == Event.TAB) {
          if(ev.target == system_t ) names_list.requestFocus();
          else if (ev.target == names_list) uid_t.requestFocus();
          else if (ev.target == uid_t) pw_t.requestFocus();
          else if (ev.target == pw_t) path_t.requestFocus();
          else if (ev.target == path_t) { connect_b.requestFocus();
                                          // A focused button is marked by using its pressed image
                                          // as the up image; enable() is called because it
                                          // repaints the canvas, which setUpImage does not.
                                          connect_b.setUpImage(connect1_img);
                                          connect_b.enable();
                                        }

          else if (ev.target == connect_b) { help_b.requestFocus();
                                          connect_b.setUpImage(connect_img);
                                          connect_b.enable();
                                          help_b.setUpImage(help1_img);
                                          help_b.enable();
                                        }
          else if (ev.target == help_b) { ftp_t.requestFocus();
                                          help_b.setUpImage(help_img);
                                          help_b.enable();
          } else if (ev.target == ftp_t) { system_t.requestFocus(); }
          else {system_t.requestFocus();
                connect_b.setUpImage(connect_img);
                connect_b.enable();
                help_b.setUpImage(help_img);
                help_b.enable(); } 
          // Tab is consumed in every case, so default handling never sees it.
          return true;
      }
      return false;

 }

   /**
    * Runs Connect when the target is the Connect button or any text field, and Help for the Help
    * button; other targets return false so the caller passes the event on.
    */
   boolean process_event(Event ev) {

      if     (ev.target instanceof TextField || ev.target == connect_b) {
         system_name = system_t.getText();
         system_name = system_name.trim();
         System.out.println("Text field system name " + system_name);
        
         ftp_server = ftp_t.getText();
         ftp_server = ftp_server.trim();

         userid = uid_t.getText();
         password = pw_t.getText();
         path = path_t.getText();

         userid = userid.trim();
         password = password.trim();
         path = path.trim();

         // FTP Server name is a required field
         
        if( (ftp_server.length() <= 0)  ) {

           ftp_t.requestFocus();
           new aftperr(this,"Please enter an FTP Server name.").show();
           return true;


        }
        // A password without a userid is refused; a userid alone is allowed and gives a URL with
        // no password.
        if( (userid.equals("") && !password.equals(""))  ) {

           uid_t.requestFocus();
           new aftperr(this,"Please enter a userid along with a password.").show();
           return true;

        }
         // User wishes to perform the function

        System.out.println("Connect hit, system " + system_name+ "uid "+ userid);
         // connect returns 0 once it has handed the URL to the browser and 1 after showing its own
         // error dialog; only success clears the status line.
         int rc = connect(system_name,userid,password);
         system_t.requestFocus();
         if( rc == 0) {
            aftp_a.getAppletContext().showStatus(" ");
         }

         return true;

       } else if(ev.target == help_b) {   // User wishes some help
          System.out.println("hELP hit");
          URL help_url;
          try {     
           // Resolved against the page's URL, so a page ".../app/index.html" gives
           // ".../app/help/aftp.htm", which then opens in a new window.
           help_url = new URL( aftp_a.getDocumentBase(),"help/aftp.htm");
          }
          catch( MalformedURLException e ) {
                System.out.println("aftpjava error: Bad help: " + e.getMessage());
                aftp_a.getAppletContext().showStatus("aftpjava error: Bad help URL: " +e.getMessage());
                return true;
          }

          aftp_a.getAppletContext().showDocument(help_url, "_blank");
          system_t.requestFocus();

       } else return false;

       return true;
    }


  public boolean handleEvent(Event evt) {       
       if ((evt.id == Event.WINDOW_DESTROY) & (evt.target == this) ) { 
           dispose();
       } 
    
       return super.handleEvent(evt);    
  }


   /**
    * Reads aftpname.lst, resolved against the page's URL, one name per line; lines are trimmed,
    * and blank lines and lines starting with '#' are skipped. Returns 0 after reading to the end,
    * and 1 if the URL is malformed or the connection or a read fails.
    */
   int Getnames() {
     URL url;
     String line;

     aftp_a.getAppletContext().showStatus("aftpjava: Getting system names");

     try { 
       url = new URL(aftp_a.getDocumentBase(),"aftpname.lst");}
     catch( MalformedURLException e ) {
           System.out.println("Bad system names URL: "+aftp_a.getDocumentBase()+ " "+e.getMessage());
           aftp_a.getAppletContext().showStatus("aftjava error: Problem getting aftpname.lst file: " +e.getMessage());

           return(1);
     }

     DataInputStream d_in = null;
     try {
      URLConnection urlConnection = url.openConnection();
      urlConnection.connect();
      BufferedInputStream b_in = new BufferedInputStream( urlConnection.getInputStream());
      d_in = new DataInputStream( b_in );
      // The count is reset only once the stream is open, so a read error after this keeps the
      // names stored so far.
      amt_names=0;
      // Parse the systems names file
      while((line=d_in.readLine()) != null) {
        line = line.trim();
        if(line.length() > 0 && !line.startsWith("#")) {
          // The 101st and later names do not fit; each is logged and skipped, and the count stays
          // at 100.
          try {
              names[amt_names] = line;
             System.out.println("String " + amt_names + " " + names[amt_names]);
             amt_names++;
           }
          catch(ArrayIndexOutOfBoundsException e) {
              System.out.println("String Error:" + line  +e.getMessage());
              aftp_a.getAppletContext().showStatus("aftpjava error: Problem parsing system names: " +e.getMessage());
             }
         }
        }
      }
      catch( IOException e) {
           System.out.println("IO Error:" + e.getMessage());
           aftp_a.getAppletContext().showStatus("aftjava error: IO error reading aftpname.lst: " +e.getMessage());

           return(1);
      }
      finally {
           // Closing the outer stream closes the streams it wraps; a failure here is ignored so
           // that the return value stands.
           try { if(d_in != null) d_in.close(); } catch( IOException e) {}
      }
      aftp_a.getAppletContext().showStatus("aftpjava: System names parsed ok");
      System.out.println("Number of array items =  " + amt_names);

      return 0;

      
   }

    private void gridset(Component comp,
                         GridBagLayout gridbag,
                         GridBagConstraints c,
 
                         int x, int y,int w, int h) 
    //
    // Set up gridbag params for specified parent and this component
    // x,y = grid position, w,h = grid width and height
    {

        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;

        gridbag.setConstraints(comp,c);
        // Tab reaches keyDown, which moves focus in the frame's own cycle.
        comp.setFocusTraversalKeysEnabled(false);
        // An input method would add a window listener, which keeps WINDOW_DESTROY from handleEvent.
        comp.enableInputMethods(false);
        // setConstraints keeps its own copy of the constraints, so the caller can change c for the
        // next component without moving this one.
        add(comp);
    }

    /**
     * Fixed margins of 20 pixels at the top, left and right and 1 at the bottom; the button
     * placement in the constructor adds the left and top ones.
     */
    public Insets insets() {
        return new Insets(20,20,1,20);
    }

    public String getAppletInfo() {
     return "Files On-Demand, copyright 1996 Example Corp.";
  }
  /**
   * The index has to be below amt_names; slots above it are null.
   */
  String nextname(int index) {
    return names[index];
  }
                       
   /**
    * Builds the host part of the ftp URL. It reads the path field, so process_event must set path
    * first. For example, system "S1", uid "u", password "p", server "h" and path "a\b" give
    * "+S1+u:p@h/a/b". With no system the result is "u:p@h/a/b", and with neither system nor uid it
    * is "h/a/b". A password is used only together with a uid. Both are percent-encoded, so uid
    * "u@x" and password "p:q" give "u%40x:p%3Aq@h/a/b". Returns 0 once the URL is passed on, or 1
    * after showing an error box.
    */
   int connect(String system,String uid,String password) { 
          URL url = null;
          String user_tgt = "";

          // URLEncoder uses form encoding, which turns a space into '+'; swapping that for %20
          // keeps user text apart from the '+' separators added below. The system name is not
          // encoded.
          uid = URLEncoder.encode(uid, StandardCharsets.UTF_8).replace("+", "%20");
          password = URLEncoder.encode(password, StandardCharsets.UTF_8).replace("+", "%20");

          if( (system.equals(null)) || (system.length() <= 0) ) {
             if(uid.length() > 0 ) {
                user_tgt = uid;
                if(password.length() > 0 )
                    user_tgt = user_tgt + ":" + password;
             }            
          } else  { 
             user_tgt = "+" + system;
             if(uid.length() > 0 ) {
                user_tgt = user_tgt + "+" + uid;
                if(password.length() > 0 )
                    user_tgt = user_tgt + ":" + password;
             }      
          }
          if(user_tgt.length() > 0) {
             user_tgt = user_tgt + "@" + ftp_server;
          } else user_tgt = ftp_server;
          if(path.length() > 0 ) {
              // Backslashes become slashes and a leading slash is added when it is missing, so
              // "a\b" and "/a/b" both end up as "/a/b".
              path = path.replace('\\','/');
              if(path.charAt(0) != '/' )
                  user_tgt = user_tgt + '/' + path;
              else user_tgt = user_tgt + path;
          }        
          try {
           // The whole string, including user, server and path, is parsed as the part of the URL
           // after "ftp://".
           url = new URL("ftp://" + user_tgt);
            
          }
          catch( MalformedURLException e ) {
                System.out.println("Bad URL exception: " + e.getMessage());
          aftp_a.getAppletContext().showStatus("aftpjava error: Bad URL exception: " +e.getMessage());
                 new aftperr(this,"Invalid URL error: " + e.getMessage()).show();
                 return(1);
          }

          // The applet opens no connection itself; it passes the ftp URL to the browser for a new
          // window.
          if(url != null ) {
             System.out.println("Connecting to FTP Server");
         aftp_a.getAppletContext().showStatus("aftpjava: Connecting to FTP Server now "); 
             aftp_a.getAppletContext().showDocument(url, "_blank");
          } else  { System.out.println("Bad FTP URL:" );
           aftp_a.getAppletContext().showStatus("aftpjava error: Bad FTP URL ");
           new aftperr(this,"Invalid URL error: ").show();
            
            return(1);
          }
          return (0);         

        } 
}
