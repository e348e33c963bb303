/*
 * A modal dialog that shows one line of text above an Ok button and closes itself when Ok is
 * pressed or its window is closed.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class aftperr extends Dialog {

public aftperr(Frame w, String txt)
{
  super(w, "Files On-Demand Message", true);

  Panel msgPanel = new Panel();
  msgPanel.add(new Label(txt));
  add("Center", msgPanel);

  Panel buttonPanel = new Panel();
  buttonPanel.add(new Button("Ok"));
  add("South", buttonPanel);
  
  resize(300,125);
  move(100,100);


}




  public boolean action(Event evt, Object arg) {
     // For a button action the arg is the button's label, so this matches Ok; any other action
     // goes to the inherited handling.
     if(arg.equals("Ok")) {
        this.dispose();
        return true;
     } else 
	return super.action(evt,arg);
  }
  public boolean handleEvent(Event evt) {       
       if ((evt.id == Event.WINDOW_DESTROY) & (evt.target == this) ) { 
           dispose();
       } 
    
       return super.handleEvent(evt);    
  }


}
