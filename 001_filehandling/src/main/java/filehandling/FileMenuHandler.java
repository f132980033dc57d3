package filehandling;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import molecule.Molecule;

import unnamed.JMVSFrame;

/*
A class to handle the "File" menu.

Used as the ActionListener for each of the menu items.

Each call to actionPerformed() is handled by checking the text of the
ActionCommand.

If "Load Local" was selected then the actionPerformed() method uses a FileDialog
object to ask the user to select a file.  When a file has been selected the
file's directory information is retrieved and passed to the FileManager object.

The file's kind information (whether it is PDB or MOL) is also retrieved,
and passed on together with the loaded molecule.

"Load Supplied" lists the molecule files supplied with the applet, and
"Load URL" loads a molecule from the URL entered in the text field.
*/

public class FileMenuHandler implements ActionListener{

  /**
   * Receives each loaded molecule and owns the modal dialogs.
   */
  private JMVSFrame win;
  private FileManager fileManager;
  private FileListDialog fileListDialog;
  private JTextField urlFile;

  /**
   * urlFile supplies the address that is read when "Load URL" is chosen.
   */
  public FileMenuHandler(JMVSFrame j, JTextField urlFile){
    win = j;
    fileManager = new FileManager();
    this.urlFile = urlFile;
  }

  /**
   * Commands are matched by exact text, so the menu items must carry "Load Local", "Load Supplied"
   * or "Load URL".
   */
  public void actionPerformed(ActionEvent e){

        // If the selection represents opening one of the local files
        if(e.getActionCommand().equals("Load Local")){

          // Modal, so show() blocks until the user picks a file or cancels. On cancel getFile()
          // returns null.
          FileDialog fDialog = new FileDialog(win, "Open Molecule File", FileDialog.LOAD);
          fDialog.setModal(true);
          fDialog.show();
          String fName = fDialog.getFile();

          //If a file was chosen
          if(fName != null){

            // A name shorter than three characters makes substring throw, and the outer catch only
            // prints it.
            try{
              //Get the kind of file - PDB or mol2 - determined by the last 3 characters of the file name
              String fKind = fName.substring(fName.length()-3);
              //What directory is the file in?
              String fLoc = fDialog.getDirectory() + File.separator;

              //The FileManager object to handle opening the file
              fileManager.setFile(fLoc, fName);

              // Runtime exceptions from parsing surface here and are only printed.
              try{
                System.out.println("\nLoading Data\n");
                Molecule molecule = fileManager.getMolecule();
                // fKind is the last three characters of the name as chosen, e.g. "pdb" for
                // "1abc.pdb".
                win.setMolecule(molecule, fKind);
                System.out.println("\nLoading Data Complete");
              }
              catch (Exception ex){
                System.out.println("An Error Occurred Whilst Processing The Data");
                System.out.println(ex);
              }
            }
            catch(Exception excep){
              System.out.println(excep);
            }

          }

        } else if (e.getActionCommand().equals("Load Supplied")){

          //Create a new dialog box to ask which file to open
          fileListDialog = new FileListDialog(this, win);
          //Make it visible
          fileListDialog.setVisible(true);

        } else if (e.getActionCommand().equals("Load URL")){

          String file = urlFile.getText();

          if (file.length() != 0) {

              if (file.startsWith("http://") || file.startsWith("HTTP://") || file.startsWith("ftp://") || file.startsWith("FTP://")) {

                    //The FileManager object to handle opening the file
                    fileManager.setFile(file);
              
                    System.out.println("\nLoading Data\n");
                    // An unreachable or malformed address gives null, so nothing is loaded.
                    Vector uFile = getURLFile(file);
                      
                    try {
                        Molecule molecule = fileManager.getMolecule(uFile);
                        // No kind is passed for URL loads.
                        win.setMolecule(molecule, null);
                        System.out.println("\nLoading Data Complete");
                    }
                    catch (Exception ex){
                        System.out.println("An Error Occurred Whilst Processing The Data");
                        System.out.println(ex);
                    }
                } else {
                    System.out.println("URL Requires Either http:// or ftp:// Prefixed");
                }
          }
          else{
              System.out.println("No URL was entered");
          }

        }

  }

  //Get a file from a URL and read it line by line into a Vector
  private Vector getURLFile(String sURL){
      Vector v = new Vector(0,1);
      InputStream inputStream;
      BufferedReader buffReader;
      URL url = null;
      URLConnection connection;

      // A malformed address leaves url null. openConnection below then throws, and the catch
      // returns null.
      try{
          url = new URL(sURL);
      } catch (MalformedURLException mfe){
      }

      try{
            System.out.println("Attempting URL Connection");
            connection = url.openConnection();

            System.out.println("Creating InputStream");
            //Goes through the internet!
            inputStream = connection.getInputStream();
            buffReader = new BufferedReader(new InputStreamReader(inputStream));

            String line = "";

            System.out.println("Attempting Read");

            line = buffReader.readLine();

            //Read each line of the stream into the Vector
            while (line != null){
                v.addElement(line);
                line = buffReader.readLine();
            }

            System.out.println("Read Complete");
            inputStream.close();
            System.out.println("Connection Closed");

      } catch (Exception ex){
            System.out.println("An Error Occurred With URL Connection.");
            return null;
      }

      // Lines come without their terminators, one String per element.
      return v;
  }

  //A Dialog box and Panel to display a Combo Box and two buttons
  //each with "Actionlistener"
  static class FileListDialog extends JDialog implements ActionListener{
    //Reference to the supplying FileMenuHandler object
    private final FileMenuHandler fileMenuHandler;
    /**
     * Needed to reach the applet's code base for both the listing and the loading.
     */
    private JMVSFrame jmvsFrame;
    //The dialog's content pane
    private Container contentPane;
    //The main JPanel for this dialog
    private JPanel fileListPanel;
    //The drop-down list of molecule-file choices, left empty when the listing fails
    private JComboBox molFileList = new JComboBox();
    //The panel for the buttons
    private JPanel buttonPanel;
    //The two buttons on the panel
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Modal, so setVisible(true) in the handler blocks until OK or CANCEL hides the dialog.
     */
    public FileListDialog(FileMenuHandler parent, JMVSFrame jmvsFrame){
      //Create a modal Dialog with a title
      super(jmvsFrame, "Supplied Molecules", true);
      fileMenuHandler = parent;

      //Instantiate
      fileListPanel = new JPanel();
      buttonPanel = new JPanel();
      okButton = new JButton("OK");
      cancelButton = new JButton("CANCEL");
      this.jmvsFrame = jmvsFrame;
      contentPane = this.getContentPane();
      this.setSize(new Dimension(300,145));
      this.setLocationRelativeTo(jmvsFrame);

      //List the supplied molecule files from the applet's molfiles directory
      try{
        URL aURL = null;
        InputStream in;

        String surl = jmvsFrame.getApplet().getCodeBase()+"/"+"molfiles";

        aURL = new URL(surl);

        URLConnection uc = aURL.openConnection();

        in = uc.getInputStream();
        //Create the BufferedReader object for input to the JMVS
        BufferedReader bf = new BufferedReader(new InputStreamReader(in));

        String aLine = "";
        String fileString = "";
        int x, y;
        Vector v = new Vector(0, 1);

        aLine = bf.readLine();

        //Pick out the HTML stuff we need
        while (aLine != null){

          // Only lines beginning with an anchor tag are kept, and each is taken to name one
          // supplied file.
          if (aLine.startsWith("<a href")){
             v.addElement(aLine);
          }

          aLine = bf.readLine();
        }

          in.close();

          //Now we have the lines, let's get the files
          Vector files = new Vector(0,1);
          for (Enumeration a = v.elements(); a.hasMoreElements(); ){
             fileString = (String)a.nextElement();

             // Takes the text between the first two double quotes, e.g. "1abc.pdb" from <a
             // href="1abc.pdb">.
             x = fileString.indexOf('"');
             y = fileString.indexOf('"', x + 1);
             files.addElement(fileString.substring(x +1 , y));
          }


          // Filled only when the listing succeeds. After either caught exception it stays empty.
          molFileList = new JComboBox(files);

        } catch (MalformedURLException me){
            System.out.println("Cannot Find Directory");
        } catch (IOException ioe){
            System.out.println("Cannot List Files");
        }

        fileListPanel.add(molFileList);
        //Add the panel to the Content Pane's north layout area
        contentPane.add(fileListPanel, BorderLayout.NORTH);

        //Add the buttons to the buttonPanel, and add the
        //FileListDialog as an ActionListener to itself
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        //Add the buttons to the dialog's buttonPanel
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        //Add the buttonPanel to the Content Pane's centre layout area
        contentPane.add(buttonPanel, BorderLayout.CENTER);
  }

  /**
   * OK and CANCEL both hide the dialog, but only OK loads.
   */
  public void actionPerformed(ActionEvent e){

    //If the user selected the OK button with a file chosen
    if(e.getActionCommand().equals("OK") && molFileList.getSelectedItem() != null){
      //Get the name of the file selected in the list
      String fName = (String)molFileList.getSelectedItem();

      System.out.println(fName);

      //What kind of file is it?
      String fKind = fName.substring(fName.length()-3);
      //The supplied files are kept in the molfiles directory below the applet's code base
      String fLoc = "molfiles/";

      try{
        System.out.println(fLoc + fName);

        // The outer class's private fileManager and win are reached through the parent reference,
        // which a nested class may do.
        fileMenuHandler.fileManager.setFile(fLoc + fName);

          // Fetched relative to the applet's code base, not from the local disk.
          Vector uFile = getURLFile(fLoc + fName);

          Molecule molecule = fileMenuHandler.fileManager.getMolecule(uFile);
          fileMenuHandler.win.setMolecule(molecule, null);

      }

      catch(Exception ex){System.out.println(ex);}

      //Finally, ensure this dialog box is no longer visible
      setVisible(false);
    }

    //If the CANCEL button was selected
    else if(e.getActionCommand().equals("CANCEL")){
      //Just make the dialog box invisible
      setVisible(false);
    }
  }
  
  //Get a file relative to the applet's code base and read it line by line into a Vector
  private Vector getURLFile(String sURL){
      Vector v = new Vector(0,1);
      InputStream inputStream;
      BufferedReader buffReader;
      URL url = null;

      try{
          // sURL is appended directly to the code base, so it must be a relative path.
          url = new URL(jmvsFrame.getApplet().getCodeBase() + sURL);
      } catch (MalformedURLException mfe) {
        System.out.println("Cannot Find File");
      }

      try{
                inputStream = url.openConnection().getInputStream();
                buffReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";

                line = buffReader.readLine();

                //Read each line of the stream into the Vector
                while (line != null){
                    v.addElement(line);
                    line = buffReader.readLine();
                }
                inputStream.close();

      } catch (IOException ioe){
                System.out.println("Error Retrieving File URL");
                return null;
      }

    return v;
  }
 }
}
