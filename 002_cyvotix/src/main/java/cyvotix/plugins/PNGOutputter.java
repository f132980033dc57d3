/*
 * Captures one rendered frame from the current 3D canvas and saves it as a PNG file. The user
 * first picks a target with the chooser button, which stores it in saveFile, and sets a
 * compression level and a prefilter. Pressing Save asks the canvas for one frame and waits until
 * it arrives. It then optionally shows the image for a yes/no confirmation and encodes it with
 * PngEncoderB using the slider and combo settings. Both button handlers refuse to act until a
 * molecule is loaded.
 */
package cyvotix.plugins;

import com.keypoint.PngEncoderB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

import cyvotix.CyvoTix;
import cyvotix.concretechem.CapturableCanvas3D;
import cyvotix.interfaces.Outputter;
import cyvotix.interfaces.Version1A;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * Represents a GUI for the dialog to allow the user to save a PNG from the
 * current canvas
 *
 */
public class PNGOutputter extends CyvoTixInterfacePanelImpl
implements Outputter, Version1A{


	public PNGOutputter(){
		initComponents();
	}

	private void initComponents()
	{
		outputButton = new JButton();
		compressionJSlider = new JSlider();
		zeroJLabel = new JLabel();
		nineJLabel = new JLabel();
		launchFileChooseJButton = new JButton();
		displayImageJCheckBox = new JCheckBox();
		compressionTitleJLabel = new JLabel();
		prefilterJComboBox = new JComboBox();
		prefilterJLabel = new JLabel();
		GridBagConstraints gridBagConstraints1;

		setLayout(new GridBagLayout());

		{
			outputButton.setText("Save");
			outputButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					outputButtonMouseClicked(evt);
				}
			});

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
			add(outputButton, gridBagConstraints1);

		}
		{
			// The minimum stays at the default 0, so the range is 0 to 9 with 6 preselected; the
			// value goes straight to the encoder as its compression level.
			compressionJSlider.setMaximum(9);
			compressionJSlider.setValue(6);
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridwidth = 2;
			add(compressionJSlider, gridBagConstraints1);

		}
		{
			zeroJLabel.setText("0");
			zeroJLabel.setHorizontalAlignment(SwingConstants.LEFT);
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			add(zeroJLabel, gridBagConstraints1);
		}
		{
			nineJLabel.setText("9");
			nineJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			add(nineJLabel, gridBagConstraints1);
		}
		{
			launchFileChooseJButton.setText("Choose Filename");
			launchFileChooseJButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					launchFileChooseJButtonMouseClicked(evt);
				}
			});

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
			add(launchFileChooseJButton, gridBagConstraints1);
		}
		{
			displayImageJCheckBox.setSelected(true);
			displayImageJCheckBox.setText("Display image after capture?");

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.gridwidth = 3;
			gridBagConstraints1.insets = new Insets(15, 0, 0, 0);
			add(displayImageJCheckBox, gridBagConstraints1);

		}
		{
			compressionTitleJLabel.setText("PNG Compression");

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridwidth = 2;
			add(compressionTitleJLabel, gridBagConstraints1);

		}
		{
			// The encoder receives the selected index, not the text, so the order of these entries
			// decides which filter is used.
			prefilterJComboBox.setModel(new DefaultComboBoxModel(new String[] { "None", "Sub (Previous byte)", "Up (Previous row)" }));

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.insets = new Insets(0, 30, 0, 0);
			add(prefilterJComboBox, gridBagConstraints1);

		}
		{
			prefilterJLabel.setText("Prefiltering");

			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.insets = new Insets(0, 30, 0, 0);
			add(prefilterJLabel, gridBagConstraints1);

		}
	}

	private void launchFileChooseJButtonMouseClicked(MouseEvent evt) {
			if(CyvoTix.getCurrentMolecule() == null){
				JOptionPane.showMessageDialog(
					this.getTopLevelAncestor(),
					"You need " +
					"to load a molecule before you can save images"
				);
				return;
			}

			//output file stuff
			String prefix = CyvoTix.getCurrentMolecule().getName();
			// Names shorter than three characters become "Picture", and longer ones are cut to
			// seven characters: "HYDROLASE" gives "HYDROLA.png", and "AB" gives "Picture.png".
			if(prefix.length() < 3)
				prefix = "Picture";
			jfc.setSelectedFile(new File(prefix.substring(0, Math.min(7, prefix.length())) + ".png"));

 		 // saveFile changes only when the user approves; cancelling keeps any earlier choice.
 		 if(jfc.showDialog(this.getTopLevelAncestor(), "OK") == JFileChooser.APPROVE_OPTION){
		  saveFile = jfc.getSelectedFile();
		 }
	}

	private void outputButtonMouseClicked(MouseEvent evt) {
				boolean savePic = true;

				if(CyvoTix.getCurrentMolecule() == null){
					JOptionPane.showMessageDialog(
						this.getTopLevelAncestor(),
						"You need " +
						"to load a molecule before you can save images"
					);
					savePic = false;
				}else if(saveFile == null){
					JOptionPane.showMessageDialog(
						this.getTopLevelAncestor(),
						"You need " +
						"to select a name for the PNG file you are saving."
					);
					savePic = false;
				}else{

				CapturableCanvas3D ccanvas = concChem.getCurrentCanvas3D();
				// Requests a single frame, which the canvas exposes through getCapturedFrames once
				// it is captured.
				ccanvas.setFramesToCapture(1);

				// wait until we get the image
				while(ccanvas.getCapturedFrames() == null){
				 ccanvas.getGraphicsContext3D().clear();
				 try{
					Thread.currentThread().sleep(500);
				 }catch(InterruptedException ie){
				 }
				}

				// Only the first captured frame is used, matching the one frame requested above.
				BufferedImage bimg = (BufferedImage)ccanvas.getCapturedFrames().get(0);

				if(displayImageJCheckBox.isSelected()){
					// Only an explicit No cancels; closing the dialog returns CLOSED_OPTION rather
					// than NO_OPTION, so the image is still saved.
					if(JOptionPane.NO_OPTION ==
					 JOptionPane.showConfirmDialog(this.getTopLevelAncestor(),
						 new ImageIcon(bimg), "Save this image?",
						 JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE)){

						savePic = false;
					}
				}

				if(savePic == true){

					try {
							// createNewFile does nothing if the file exists, and FileOutputStream
							// then truncates it, so a repeated save overwrites the earlier image.
							saveFile.createNewFile();
							FileOutputStream f = new FileOutputStream(saveFile);
							try {
								int filterIndex = prefilterJComboBox.getSelectedIndex();
								// The whole image is encoded into one byte array before anything
								// is written.
								f.write(new PngEncoderB(bimg, false, filterIndex, compressionJSlider.getValue()).pngEncode());
							} finally {
								// Closing in finally releases the stream even when encoding or
								// writing throws; the IOException still reaches the handler below.
								f.close();
							}
					} catch (IOException ex) { // if there is an I/O error
							// display a dialog box containing an error message
							JOptionPane.showMessageDialog(
								this.getTopLevelAncestor(),
								"IO Error."
							);
							log.error("PNGOutputter", "IO Error");
					}
			 }
		 }
		}

	public String getOutputterName(){
	 return "PNGOutputter";
	}

	public JPanel getOutputterPanel(){
	 // Every time the panel is requested, the chooser is reset to the relative "pics" directory,
	 // resolved against the working directory.
	 jfc.setCurrentDirectory(new File("pics"));
	 return this;
	}

	private JButton outputButton;
	private JSlider compressionJSlider;
	private JLabel zeroJLabel;
	private JLabel nineJLabel;
	private JButton launchFileChooseJButton;
	private JCheckBox displayImageJCheckBox;
	private JLabel compressionTitleJLabel;
	private JComboBox prefilterJComboBox;
	private JLabel prefilterJLabel;
	/**
	 * The chooser is created once and reused, so a selection made in it carries over between
	 * clicks.
	 */
	private JFileChooser jfc = new JFileChooser();
	/**
	 * This field is null until a file is approved, after which it holds the last approved file for
	 * every later save.
	 */
	private File saveFile;



}
