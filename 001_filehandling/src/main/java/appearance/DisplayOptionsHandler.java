/*
 * Serves the display-options menu and holds one DisplayOptions, which its nested dialogs change in
 * place through their handler reference before passing that same object to the frame's molecule
 * scene. Both dialogs are built once in the constructor and then only shown or hidden, so their
 * widget state lasts between openings. The hetero toggle takes effect at once; background colour
 * and sphere divisions apply only when their dialog's OK is pressed.
 */
package appearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.JMVSFrame;

public class DisplayOptionsHandler implements ActionListener {
    private JMVSFrame jmvsFrame;
	/**
	 * Modal text-entry dialog that shows itself from its constructor, so constructing it blocks
	 * until OK or Cancel hides it; getInput then returns the typed text after OK and null after
	 * Cancel or a window close. l sets the text field's column count.
	 */
	static class InputDialog extends JDialog implements ActionListener {
    	private final DisplayOptionsHandler handler;
	JPanel textPanel;
	JLabel textLabel;
	JPanel inputPanel;
	JLabel inputLabel;
	JTextField inputField;
	JPanel buttonPanel;
	JButton ok, cancel;
	String inputText;
    
	public InputDialog(DisplayOptionsHandler handler, Frame frame, String title, String text, String input, int l, int width, int height) {
        super (frame, title);
		this.handler = handler;
        textPanel = new JPanel ();
        inputPanel = new JPanel ();
        buttonPanel = new JPanel ();
        ok = new JButton ("OK");
        cancel = new JButton ("Cancel");
        inputText = null;
        setModal (true);
        setSize (width, height);
        setBackground (Color.white);
        textLabel = new JLabel (text);
        inputLabel = new JLabel (input);
        inputField = new JTextField(l);
        textPanel.add (textLabel);
        inputPanel.add (inputLabel);
        inputPanel.add (inputField);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        buttonPanel.add (ok);
        buttonPanel.add (cancel);
        add(textPanel, BorderLayout.NORTH);
        add(inputPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        show ();
    }
	
    public void actionPerformed(ActionEvent e) {
        String arg = e.getActionCommand();
        if(arg.equals("OK")) {
		    inputText = inputField.getText ();
		    this.setVisible (false);
        }
        else if(arg.equals("Cancel"))
		    this.setVisible (false);
    }
	
    public String getInput() {
        return (inputText);
    }
    	
}

    /**
     * Modeless colour chooser starting on black, centred on the frame and shown only when the
     * handler asks for it.
     */
    static class BackgroundDialog extends JDialog implements ActionListener {
    	private final DisplayOptionsHandler handler;
    	private JMVSFrame jmvsFrame;
	    private Container contentPane;
	    private JPanel colourChooserPanel;
	    private JColorChooser colourChooser;
	    private JPanel buttonPanel;
		private JButton okButton;
		private JButton cancelButton;
    
		public BackgroundDialog(DisplayOptionsHandler handler, JMVSFrame jmvsFrame) {
			super(jmvsFrame, "Change Background Colour");
			this.handler = handler;
			this.colourChooserPanel = new JPanel();
			this.colourChooser = new JColorChooser(Color.black);
			this.buttonPanel = new JPanel();
			this.okButton = new JButton("OK");
			this.cancelButton = new JButton("CANCEL");
			this.jmvsFrame = jmvsFrame;
			contentPane = getContentPane();
			setSize(new Dimension(455, 440));
			setLocationRelativeTo(jmvsFrame);
			colourChooserPanel.add(colourChooser);
			contentPane.add(colourChooserPanel, BorderLayout.CENTER);
			
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			
			contentPane.add(buttonPanel, BorderLayout.SOUTH);
		}
    
		public void actionPerformed(ActionEvent e) {
			// OK copies the chosen colour's 0-255 channels into the shared options. sceneChange is
			// set true just around this setDisplayOptions call and cleared straight after it, so
			// it is true during this call alone, while the hetero and division updates pass it as
			// false.
			if(e.getActionCommand().equals("OK")) {
				handler.dOptions.setSceneChange(true);
				handler.dOptions.setBG(colourChooser.getColor().getRed(), colourChooser.getColor().getGreen(), colourChooser.getColor().getBlue());
				jmvsFrame.getMoleculeScene().setDisplayOptions(handler.dOptions);
				handler.dOptions.setSceneChange(false);
				this.setVisible(false);
			}
			else if(e.getActionCommand().equals("CANCEL"))
				this.setVisible(false);
		}
	
	}

	/**
	 * Modal dialog that picks the sphere division count with a slider from 5 to 40; snapping to
	 * the 1-step minor ticks still allows every whole number, and the starting 15 matches the
	 * DisplayOptions default.
	 */
	static class SphereDivDialog extends JDialog implements ActionListener, ChangeListener {
    	private final DisplayOptionsHandler handler;
    	private JMVSFrame jmvsFrame;
	    private Container contentPane;
	    private JPanel infoPanel;
	    private JLabel infoLabel;
	    private JPanel sliderPanel;
	    /**
	     * Latest slider value, updated live by stateChanged and written to the options only on OK.
	     */
	    private int divValue;
	    private JSlider divSlider;
	    private JPanel buttonPanel;
		private JButton okButton;
		private JButton cancelButton;
    
		public SphereDivDialog(DisplayOptionsHandler handler, JMVSFrame jmvsFrame) {
			super(jmvsFrame, "Sphere Divisions", true);
			this.handler = handler;
			this.infoPanel = new JPanel();
			this.infoLabel = new JLabel("More divisions result in smoother spheres");
			this.sliderPanel = new JPanel();
			this.divValue = 15;
			this.divSlider = new JSlider(JSlider.HORIZONTAL, 5, 40, this.divValue);
			this.buttonPanel = new JPanel();
			this.okButton = new JButton("OK");
			this.cancelButton = new JButton("CANCEL");
			this.jmvsFrame = jmvsFrame;
			contentPane = getContentPane();
			setSize(new Dimension(300, 160));
			setLocationRelativeTo(jmvsFrame);
			
			infoPanel.add(infoLabel);
			contentPane.add(infoPanel, BorderLayout.NORTH);
			
			divSlider.setMajorTickSpacing(5);
			divSlider.setMinorTickSpacing(1);
			divSlider.setPaintTicks(true);
			divSlider.setPaintLabels(true);
			divSlider.setSnapToTicks(true);
			divSlider.addChangeListener(this);
			
			sliderPanel.add(divSlider);
			contentPane.add(sliderPanel, BorderLayout.CENTER);
			
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			
			contentPane.add(buttonPanel, BorderLayout.SOUTH);
		}
    
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("OK")) {
				handler.dOptions.setDiv(this.divValue);
				jmvsFrame.getMoleculeScene().setDisplayOptions(handler.dOptions);
				this.setVisible(false);
			}
			else if(e.getActionCommand().equals("CANCEL")) {
				// Back to the value last given with OK, which the scene still uses.
				this.divValue = handler.dOptions.getSphereDiv();
				this.setVisible(false);
			}
 		}
    
    	public void stateChanged(ChangeEvent e) {
        	JSlider source = (JSlider) e.getSource();
    		this.divValue = source.getValue();
    	}
    
    	/**
    	 * Called before each opening so the slider shows divValue; after a Cancel that is the
    	 * committed value again, which undoes any dragging left on the slider.
    	 */
    	public void updateDivValue() {
    		this.divSlider.setValue(this.divValue);
    	}
	}
	
	/**
	 * The same object is passed to the scene on every setDisplayOptions call, and the nested
	 * dialogs reach it directly through their handler field.
	 */
	private DisplayOptions dOptions;
    private BackgroundDialog bgDialog;
    private SphereDivDialog sphereDivDialog;
	
	public DisplayOptionsHandler(JMVSFrame jmvsFrame) {
		this.dOptions = new DisplayOptions();
		this.jmvsFrame = jmvsFrame;
		// Building the dialogs once here keeps their position and chooser state; they read
		// dOptions only when their buttons fire.
		this.bgDialog = new BackgroundDialog(this, jmvsFrame);
		this.sphereDivDialog = new SphereDivDialog(this, jmvsFrame);
	}
	
    public void actionPerformed(ActionEvent ae) {
        if(ae.getActionCommand().equals("Background"))
            bgDialog.setVisible(true);
        // A command matching none of the three labels does nothing; the hetero change goes to the
        // scene at once, with no dialog.
        if(ae.getActionCommand().equals("Hetero Toggle")) {
            dOptions.toggleHeteroAtoms();
			jmvsFrame.getMoleculeScene().setDisplayOptions(dOptions);
		}
        else if(ae.getActionCommand().equals("Sphere Divisions")) {
			// The slider is resynced before showing, since setVisible on this modal dialog blocks
			// until it is hidden again.
			sphereDivDialog.updateDivValue();
			sphereDivDialog.setVisible(true);
		}
    }
}
