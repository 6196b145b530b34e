/*
 * Saves and loads a project as an XML file and forwards member edits to a ProjectTree, which holds
 * the members and libraries. saveProject asks for a target through chooseFile and renames the tree
 * root after it. Then writeProjecDetail walks the tree's member and library iterations into
 * numbered elements. loadProject takes a given file or asks for one, has the main frame close its
 * windows, empties the tree and lets readProjecDetail reopen each member file and re-add each
 * library. m_currentProjectFile is shared by both paths and is the file the XML is read from or
 * written to.
 */
package telrivel;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProjectControl {
	//ASP_Project file
	public final static int FILE_TYPE_SOURCE = 1;
	public final static int FILE_TYPE_LIB = 2;
	
	/**
	 * Tag names of the project XML. Members and libraries are stored as tags numbered from 1: two
	 * members and one library give memberName1, memberPath1, memberName2, memberPath2 and
	 * LibraryPath1, beside ProjectName, MemberCount and LibraryCount under the ASP_Project root.
	 */
	public final static String PROJECT_TITLE = "ASP_Project";
	public final static String PROJECT_NAME = "ProjectName";
	public final static String MEMBER_COUNT = "MemberCount";
	public final static String MEMBER_NAME = "memberName";
	public final static String MEMBER_PATH = "memberPath";
	public final static String LIBRARY_COUNT = "LibraryCount";
	public final static String LIBRARY_NAME = "LibraryName";
	public final static String LIBRARY_PATH = "LibraryPath";
	
	/**
	 * The tree is built here with the given root name, and no project file is bound until a save
	 * or load picks one.
	 */
	public ProjectControl(MainFrame mf, JTabbedPane pane, String name) {
		m_mainFrame = mf;
		m_currentProjectFile = null;
		m_chooser = null;
		m_projectTree = new ProjectTree(mf, pane, name);
	}
	
	public boolean projectFileExist() {
		return m_currentProjectFile!=null;
	}

	public void updateProjectName(String name) {
		m_projectTree.updateProjectName(name);
	}

  public DefaultMutableTreeNode addMember(String name, int index) {
  	return m_projectTree.addMember(name, index);
  }

  public DefaultMutableTreeNode addMember(String name, String path, int index) {
  	return m_projectTree.addMember(name, path, index);
  }

  public void removeMember(int index) {
  	m_projectTree.removeMember(index);
  }

  public void removeMember(String name) {
  	m_projectTree.removeMember(name);
  }

  public void updateMemberPath(int index, String newName, String path) {
  	m_projectTree.updateMemberPath(index, newName, path);
  }

	/**
	 * A new chooser is made on each save. Passing the current project file only seeds it, since
	 * setCurrentDirectory then moves it to the main frame's current file.
	 */
	public boolean saveProject() {
		if (m_currentProjectFile == null) {
			m_chooser = new JFileChooser();
		}
		else {
			m_chooser = new JFileChooser(m_currentProjectFile);
		}
		m_chooser.setCurrentDirectory(m_mainFrame.m_currentFile);
		m_chooser.addChoosableFileFilter(
			new FileFilterEx(m_aspProjectExt, "asp project file (*.asp)"));
		// The result replaces the current project file even when it is null, so a cancelled dialog
		// leaves projectFileExist returning false.
		m_currentProjectFile = chooseFile(false);
		if (m_currentProjectFile == null) return false;
		// The root takes the full file name, extension included: saving as demo.asp shows demo.asp
		// as the project name and writes it into ProjectName.
		m_projectTree.updateProjectName(m_currentProjectFile.getName());
		return writeProjecDetail();
	}

	/**
	 * A non-null file skips the dialog. If the main frame does not close its windows, the tree is
	 * left untouched and false is returned before anything is read.
	 */
	public boolean loadProject(File pf) {
		if (pf==null) {
			m_chooser = new JFileChooser();
			m_chooser.setCurrentDirectory(m_mainFrame.m_currentFile);
			m_chooser.addChoosableFileFilter(
				new FileFilterEx(m_aspProjectExt, "asp project file (*.asp)"));
			m_currentProjectFile = chooseFile(true);
			if (m_currentProjectFile == null) return false;
		}
		else {
			m_currentProjectFile = pf;
		}
		if (!m_mainFrame.closeAllWindows()) return false;
		m_projectTree.clearAllMembers();
		return readProjecDetail();
	}

	private boolean readProjecDetail() {
		try {
			// read project file
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfactory.setExpandEntityReferences(false);
	    DocumentBuilder builder = dbfactory.newDocumentBuilder();
	    Document doc = builder.parse(m_currentProjectFile);

	    //get root element
      Element root = doc.getDocumentElement();
      String tagName = root.getTagName();
      
      //project name
	    NodeList list = root.getElementsByTagName(PROJECT_NAME);
	    // Only the first element of each tag is read. A missing tag makes item(0) null, and the
	    // next call then throws into the catch below.
	    Element element = (Element)list.item(0);
      String projectName = element.getFirstChild().getNodeValue();

	    //member count
	    NodeList nList = root.getElementsByTagName(MEMBER_COUNT);
	    element = (Element)nList.item(0);
      // The counts drive the loops that follow, so a MemberCount of 3 expects memberName1 to
      // memberName3 and memberPath1 to memberPath3 to be present.
      int count = Integer.parseInt(element.getFirstChild().getNodeValue());

	    //library count
	    nList = root.getElementsByTagName(LIBRARY_COUNT);
	    element = (Element)nList.item(0);
      int libcount = Integer.parseInt(element.getFirstChild().getNodeValue());

      //read  members name and path
      for (int i=1; i<=count; i++) {
      	String elementStr = MEMBER_NAME + String.valueOf(i);
	    	nList = root.getElementsByTagName(elementStr);
	    	element = (Element)nList.item(0);
        String memberName = element.getFirstChild().getNodeValue();

      	elementStr = MEMBER_PATH + String.valueOf(i);
	    	nList = root.getElementsByTagName(elementStr);
	    	element = (Element)nList.item(0);
        // A tab that had no file was saved with an empty path and is not reopened.
        if (element.getFirstChild() == null) continue;
        String memberPath = element.getFirstChild().getNodeValue();

        File fd = new File(memberPath);
        if (fd.exists()) {
        	if (!m_mainFrame.openFileinNewWindow(fd)) {
        		m_mainFrame.closeCurrentWindow();
        	}
        }
        else {
        	// A missing member file only raises a dialog, and the loop goes on with the next
        	// member.
        	JOptionPane.showMessageDialog(
        			m_mainFrame, "Can't find the file "+memberPath, "TELRIVEL",
        			JOptionPane.ERROR_MESSAGE );
        }
      }

      //read library paths
      m_mainFrame.createNewWindowEX();
      // Each library path that exists on disk is added to the tree's library list, and a missing
      // one only raises a dialog. Libraries are read only after the member files and the call to
      // createNewWindowEX.
      for (int i=1; i<=libcount; i++) {
      	String elementStr = LIBRARY_PATH + String.valueOf(i);
	    	nList = root.getElementsByTagName(elementStr);
	    	element = (Element)nList.item(0);
        String libraryPath = element.getFirstChild().getNodeValue();

        File fd = new File(libraryPath);
        if (fd.exists()) {
					m_projectTree.addLibrary(libraryPath);
        }
        else {
        	JOptionPane.showMessageDialog(
        			m_mainFrame, "Can't find the file "+libraryPath, "TELRIVEL",
        			JOptionPane.ERROR_MESSAGE );
        }
      }
    } catch (Exception e) {
    	// Any parse, I/O or number failure ends up here. The user gets no dialog, only the printed
    	// trace, and the editor keeps a tab.
    	e.printStackTrace();
    	m_mainFrame.createNewWindowEX();
 	    return false;
    }
    return true;
	}

	/**
	 * The whole DOM is built in memory before anything is written, so a failure before transform
	 * leaves the file on disk as it was.
	 */
	private boolean writeProjecDetail() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder parser = factory.newDocumentBuilder();
	    Document doc = parser.newDocument();
	    Element topElement = doc.createElement(PROJECT_TITLE);
	    doc.appendChild(topElement);
	    
	    Element element = doc.createElement(PROJECT_NAME);
      element.appendChild(doc.createTextNode(m_projectTree.getProjectName()));
      topElement.appendChild(element);

	    // Reading back relies on these counts matching the numbered tags written below.
	    element = doc.createElement(MEMBER_COUNT);
      element.appendChild(doc.createTextNode(
      	String.valueOf(m_projectTree.numMembers())));
      topElement.appendChild(element);

	    element = doc.createElement(LIBRARY_COUNT);
      element.appendChild(doc.createTextNode(
      	String.valueOf(m_projectTree.numLibraries())));
      topElement.appendChild(element);

	    int count = 1;
	    m_projectTree.startMemberIteration();
	    // getNextMember returns false once the walk passes the last node, and it also clears the
	    // iteration flag so the next save can start a new walk.
	    while (m_projectTree.getNextMember()) {
	    	String elementStr = MEMBER_NAME + String.valueOf(count);
	    	element = doc.createElement(elementStr);
        element.appendChild(doc.createTextNode(m_projectTree.getMemberName()));
        topElement.appendChild(element);

	    	elementStr = MEMBER_PATH + String.valueOf(count);
	    	element = doc.createElement(elementStr);
        element.appendChild(doc.createTextNode(m_projectTree.getMemberPath()));
        topElement.appendChild(element);

	    	count++;
	    }

	    count = 1;
	    m_projectTree.startLibraryIteration();
	    // getNextLibrary only checks the position and getLibraryPath advances it. Each true result
	    // must therefore be followed by exactly one getLibraryPath call, or the loop never ends.
	    while (m_projectTree.getNextLibrary()) {
	    	String elementStr = LIBRARY_PATH + String.valueOf(count);
	    	element = doc.createElement(elementStr);
        element.appendChild(doc.createTextNode(m_projectTree.getLibraryPath()));
        topElement.appendChild(element);

	    	count++;
	    }

		  //save project file
	    TransformerFactory tfactory = TransformerFactory.newInstance();
      Transformer transformer = tfactory.newTransformer();
      // Writes with the transformer's default output settings straight to the current project
      // file.
      transformer.transform(new DOMSource(doc),
                            new StreamResult(m_currentProjectFile));
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the approved file, or null when the user cancels. In save mode the current project
	 * file is preselected. If the target exists, a Yes/No prompt follows: Yes keeps that file,
	 * closing the prompt gives null, and No reopens the save dialog, with the check repeated for
	 * the new choice.
	 */
	private File chooseFile(boolean open) {
		if (open) {
			if (m_chooser.showOpenDialog(m_mainFrame) != JFileChooser.APPROVE_OPTION)
				return null;
		}
		else {
			if (m_currentProjectFile != null) {
				m_chooser.setSelectedFile(m_currentProjectFile);
			}
			if (m_chooser.showSaveDialog(m_mainFrame) != JFileChooser.APPROVE_OPTION )
				return null;
		}
		File file = m_chooser.getSelectedFile();
		if (file == null) return null;
		if (!open) {
			while (file.exists()) {
				int ret = JOptionPane.showConfirmDialog(
					m_mainFrame,
					"File " + file + " exists.\n" + "Override?", "Save File",
					JOptionPane.YES_NO_OPTION);
				if (ret == JOptionPane.YES_OPTION)
					break;
				else if (ret == JOptionPane.CLOSED_OPTION)
					return null;
				ret = m_chooser.showSaveDialog(m_mainFrame);
				if (ret == JFileChooser.APPROVE_OPTION)
					file = m_chooser.getSelectedFile();
				else
					return null;
			}
		}
		return file;
	}

	/**
	 * Extensions passed to FileFilterEx for the chooser's filter.
	 */
	private String[] m_aspProjectExt = { "asp" };
	private MainFrame m_mainFrame;
	private File m_currentProjectFile;
	public ProjectTree m_projectTree;
  public JFileChooser m_chooser;
}
