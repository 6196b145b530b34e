/*
 * Keeps the project's members as children of a JTree root whose user object is the project name.
 * Each child holds a ProjectMember with a name, a path and an index that is passed to MainFrame. A
 * mouse listener handles clicks: a left single click finds the member and focuses its index, while
 * a right or middle click opens a popup for libraries, loading and saving. Saving reads members
 * and libraries through two cursor-style iterations, a start call followed by repeated next calls,
 * whose state lives in fields. Removing a member renumbers the ones after it by replacing their
 * ProjectMember objects.
 */
package telrivel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProjectTree {
  protected MainFrame m_mainFrame;
  protected JTabbedPane m_pane;
  protected DefaultMutableTreeNode m_rootNode;
  protected DefaultTreeModel m_treeModel;
	/**
	 * Cursor state for the member walk. The flag stays true from startMemberIteration until the
	 * getNextMember call that finds no further node.
	 */
	protected boolean m_iterationStarted;
	protected DefaultMutableTreeNode m_iterationCurrentNode;
	/**
	 * Created on first need by checkLibrary; while it is null the project has no libraries.
	 */
	protected Libraries m_libraries;
	protected boolean m_libiterationStarted;
	/**
	 * Position of the next library that getLibraryPath returns.
	 */
	protected int m_currentLibrary;

  public JTree m_tree;

	public ProjectTree(MainFrame mf, JTabbedPane pane, String projectName) {
		super();
		m_mainFrame = mf;
		m_pane = pane;
		m_iterationStarted = false;
		m_iterationCurrentNode = null;
		m_libraries = null;
		m_currentLibrary = 0;

    // The root's user object is a plain String, so getProjectName and updateProjectName treat it
    // as text, while the children carry ProjectMember objects.
    m_rootNode = new DefaultMutableTreeNode(projectName);
    m_treeModel = new DefaultTreeModel(m_rootNode);
    m_tree = new JTree(m_treeModel);

    m_tree.setEditable(false);
    m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_tree.setShowsRootHandles(true);

    //create a MouseListener
    MouseListener ml = new MouseAdapter() {
      public void mousePressed(MouseEvent me) {
				// getRowForLocation gives -1 when the press is not on a row, so presses on empty
				// space are ignored, popup included.
				int selRow = m_tree.getRowForLocation(me.getX(), me.getY());
				TreePath selPath = m_tree.getPathForLocation(me.getX(), me.getY());
        if(selRow != -1) {
          if(me.getButton() == MouseEvent.BUTTON1) {
            if(me.getClickCount() == 1) {
							singleClick(selRow, selPath);
            }
          }
          else if(me.getButton() == MouseEvent.BUTTON3 || me.getButton() == MouseEvent.BUTTON2) {
						showPopUpMessage(me);
          }
        }
      }
    };
    //register Tree as a Listener
    m_tree.addMouseListener(ml);
	}

	/**
	 * Walks every node after the root in preorder and compares names by reference. A member
	 * matches because the clicked node's text is that member's own name String.
	 */
	private void singleClick(int selRow, TreePath selPath) {
		int num = selPath.getPathCount();
		Object obj = selPath.getPathComponent(num-1);
		String name = obj.toString();
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) m_rootNode.getNextNode();
		while (true) {
    	if (currentNode==null) break;
      ProjectMember pn = (ProjectMember)currentNode.getUserObject();
      if (pn.toString()==name) {
      	m_mainFrame.setFocusToCurrent(pn.getIndex());
				break;
      }
      currentNode=(DefaultMutableTreeNode)currentNode.getNextNode();
    }
	}

	private void showPopUpMessage(MouseEvent me) {
		// A fresh menu is built for each popup. Load calls projectControl(false) on the main frame
		// and Save calls projectControl(true).
		JPopupMenu pop = new JPopupMenu();
		Action action = new AbstractAction("Add/Remove Macro library") {
      public void actionPerformed(ActionEvent ae) {
      	addRemoveLibrary();
      }
		};
		action.setEnabled(true);
		pop.add(action);

		pop.addSeparator();
		action = new AbstractAction("Load Project") {
      public void actionPerformed(ActionEvent ae) {
      	m_mainFrame.projectControl(false);
      }
		};
		action.setEnabled(true);
		pop.add(action);

		action = new AbstractAction("Save Project") {
      public void actionPerformed(ActionEvent ae) {
      	m_mainFrame.projectControl(true);
      }
		};
		action.setEnabled(true);
		pop.add(action);

		pop.show(m_pane, me.getX(), me.getY());
	}
	
	/**
	 * Makes sure the dialog exists, then shows it. The same Libraries object is reused on each
	 * call.
	 */
	public void addRemoveLibrary() {
		checkLibrary();
		m_libraries.setVisible(true);
	}

	private void checkLibrary() {
		if (m_libraries == null) {
			m_libraries = new Libraries(m_mainFrame, true);
		}
	}
  
	public void updateProjectName(String newName) {
    m_rootNode.setUserObject(newName);
    // The reload makes the JTree repaint the changed root text.
    m_treeModel.reload();
	}

	public String getProjectName() {
		return m_rootNode.toString();
	}

	/**
	 * Counts only the direct children of the root.
	 */
	public int numMembers() {
		return m_rootNode.getChildCount();
	}

	/**
	 * Returns false without resetting anything if a walk is already running. The walk starts at
	 * the root, so the first getNextMember moves to the first member.
	 */
	public boolean startMemberIteration() {
    if (m_iterationStarted) return false;
		m_iterationStarted = true;
		m_iterationCurrentNode = m_rootNode;
		return true;
	}

	public void stopMemberIteration() {
		m_iterationStarted = false;
		m_iterationCurrentNode = null;
	}

	/**
	 * Advances in preorder with getNextNode, and reaching the end clears the flag. getMemberName
	 * and getMemberPath read the node reached here, so call them only after a true result.
	 */
	public boolean getNextMember() {
		if (!m_iterationStarted) return false;
		m_iterationCurrentNode = (DefaultMutableTreeNode) m_iterationCurrentNode.getNextNode();
		if (m_iterationCurrentNode != null) {
			return true;
		}
		else {
			m_iterationStarted = false;
			return false;
		}
	}

	public String getMemberName() {
		ProjectMember pn = (ProjectMember) m_iterationCurrentNode.getUserObject();
		return pn.toString();
	}

	public String getMemberPath() {
		ProjectMember pn = (ProjectMember) m_iterationCurrentNode.getUserObject();
		return pn.getPath();
	}

	public int numLibraries() {
		if (m_libraries == null) return 0;
		return m_libraries.numLibraries();
	}

	/**
	 * Returns false if a library walk is already running; otherwise the cursor starts at the first
	 * library.
	 */
	public boolean startLibraryIteration() {
		if (m_libiterationStarted) return false;
		m_libiterationStarted = true;
		m_currentLibrary = 0;
		return true;
	}

	public void stopLibraryIteration() {
		m_libiterationStarted = false;
		m_currentLibrary = 0;
	}

	public boolean getNextLibrary() {
		if (!m_libiterationStarted) return false;
		// With three libraries, getLibraryPath moves the cursor through 0, 1 and 2, and this check
		// fails once it reaches 3.
		if (m_currentLibrary >= numLibraries()) {
			m_libiterationStarted = false;
			return false;
		}
		return true;
	}

	public String getLibraryPath() {
		return m_libraries.getLibrary(m_currentLibrary++);
	}

	/**
	 * Removes every member but keeps the root and its name.
	 */
	public void clearAllMembers() {
    m_rootNode.removeAllChildren();
    m_treeModel.reload();
	}
	
  /**
   * Stops at the first member with the given index. Every node after it gets a new ProjectMember
   * numbered from that index on, keeping its name and path: with indexes 0,1,2,3, removing 1
   * leaves 0,1,2. If no member has the index, nothing changes except the reload.
   */
  public void removeMember(int index) {
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) m_rootNode.getNextNode();
   	DefaultMutableTreeNode nextNode = currentNode;
   	boolean found = false;
   	int newIndex = index;
		while (nextNode != null) {
      ProjectMember pn = (ProjectMember)nextNode.getUserObject();
    	if (!found) {
    		if (pn.getIndex() != index) 
    			nextNode = (DefaultMutableTreeNode) nextNode.getNextNode();
    		else {
    			// The next node is taken before removal, because a detached node no longer leads
    			// on to its former siblings.
    			currentNode = nextNode;
					nextNode = (DefaultMutableTreeNode) nextNode.getNextNode();
    			m_treeModel.removeNodeFromParent(currentNode);
    			found = true;
    		}
    	}
    	else {
      	// A new ProjectMember is made because its fields have no setters. It reuses the same name
      	// String, so later lookups by name still match by reference.
      	nextNode.setUserObject(
          new ProjectMember(pn.toString(), pn.getPath(), newIndex++));
      	nextNode = (DefaultMutableTreeNode) nextNode.getNextNode();
    	}
		}
		m_treeModel.reload();
  }
	
  /**
   * The name must be the same String instance the member was created with. Equal text in another
   * instance does not match. Members after the removed one are renumbered from its index on: with
   * 0,1,2,3, removing index 1 leaves 0,1,2.
   */
  public void removeMember(String name) {
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) m_rootNode.getNextNode();
   	DefaultMutableTreeNode nextNode = currentNode;
   	boolean found = false;
   	int newIndex = 0;
		while (nextNode != null) {
      ProjectMember pn = (ProjectMember)nextNode.getUserObject();
    	if (!found) {
    		if (pn.toString() != name) 
    			nextNode = (DefaultMutableTreeNode) nextNode.getNextNode();
    		else {
    			// Renumbering starts from the removed member's own index.
    			newIndex = pn.getIndex();
    			currentNode = nextNode;
					nextNode = (DefaultMutableTreeNode) nextNode.getNextNode();
    			m_treeModel.removeNodeFromParent(currentNode);
    			found = true;
    		}
    	}
    	else {
      	nextNode.setUserObject(
          new ProjectMember(pn.toString(), pn.getPath(), newIndex++));
      	nextNode = (DefaultMutableTreeNode) nextNode.getNextNode();
    	}
		}
		m_treeModel.reload();
  }
	
  /**
   * Renames the member with the given index; the replacement has a null path.
   */
  public void updateMember(int index, String newName) {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) m_rootNode.getNextNode();
		while (currentNode != null) {
      ProjectMember pn = (ProjectMember) currentNode.getUserObject();
      if (pn.getIndex() == index) {
        currentNode.setUserObject(
            new ProjectMember(newName, null, pn.getIndex()));
        m_treeModel.reload();
        break;
      }
      currentNode = (DefaultMutableTreeNode) currentNode.getNextNode();
    }
  }
	
  /**
   * Replaces name and path together but keeps the member's index.
   */
  public void updateMemberPath(int index, String newName, String path) {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) m_rootNode.getNextNode();
		while (currentNode != null) {
      ProjectMember pn = (ProjectMember) currentNode.getUserObject();
      if (pn.getIndex() == index) {
      	ProjectMember newMember = new ProjectMember(newName, path, pn.getIndex());
        currentNode.setUserObject(newMember);
        m_treeModel.reload();
        break;
      }
      currentNode = (DefaultMutableTreeNode) currentNode.getNextNode();
    }
  }
	
  /**
   * Matches by reference, as removeMember(String) does, and the new member has a null path.
   */
  public void updateMember(String name, String newName) {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) m_rootNode.getNextNode();
		while (currentNode != null) {
      ProjectMember pn = (ProjectMember) currentNode.getUserObject();
      if (pn.toString() == name) {
        currentNode.setUserObject(
            new ProjectMember(newName, null, pn.getIndex()));
        m_treeModel.reload();
        break;
      }
      currentNode = (DefaultMutableTreeNode) currentNode.getNextNode();
    }
  }

  /**
   * parentPath is never set here, so the member always goes directly under the root, with no path.
   */
  public DefaultMutableTreeNode addMember(String name, int index) {
    //find parent
    TreePath parentPath = null;
    DefaultMutableTreeNode parentNode = null;
    if (parentPath == null) parentNode = m_rootNode;
    else parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
    
    return addMember(parentNode, name, null, index);
  }

  /**
   * As above, the member goes directly under the root, this time with the given path.
   */
  public DefaultMutableTreeNode addMember(String name, String path, int index) {
    //find parent
    TreePath parentPath = null;
    DefaultMutableTreeNode parentNode = null;
    if (parentPath == null) parentNode = m_rootNode;
    else parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
    
    return addMember(parentNode, name, path, index);
  }

  /**
   * A null parent means the root. insertNodeInto appends at the end and notifies the model, so no
   * reload is needed, and scrollPathToVisible expands the parents so the new node shows.
   */
  public DefaultMutableTreeNode addMember(DefaultMutableTreeNode parent, String name, String path, int index) {
    //create a new node
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new ProjectMember(name, path, index));
    if (parent == null) parent = m_rootNode;

    //add to model
    m_treeModel.insertNodeInto(childNode,parent,parent.getChildCount());
    
    //make visible
    m_tree.scrollPathToVisible(new TreePath(childNode.getPath()));
    return childNode;
  }
  
	public void addLibrary(String path) {
		checkLibrary();
		m_libraries.addLibrary(path);
	}

	/**
	 * Holds one member with no setters. toString gives the name, which is the text the JTree shows
	 * for its node.
	 */
	class ProjectMember {
    private String m_name;
    private String m_path;
    private int m_index;

    public ProjectMember(String name, String path, int index) {
    	m_path = path;
    	m_name = name;
    	m_index = index;
    }

    public int getIndex() {return m_index;}

    public String getPath() {return m_path;}

    public String toString() {return m_name;}
  }
}
