/*
 * Base class for the GUI tests. Before each test, setUp copies the settings file and the helper
 * programs from BASE into the working directory and starts the program. After each test, tearDown
 * disposes every window. The helpers run code on the event thread and wait for it (edt, get), or
 * start an action that opens a modal dialog without waiting (later, menuLater) and wait for it
 * afterwards (done). Other helpers poll the open windows for dialogs, buttons and file choosers,
 * and read private fields by reflection. A modal flow therefore runs as: start it with later,
 * answer or choose from the test thread, then call done.
 */
package telrivel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.Timeout;

/**
 * Starts TELRIVEL through its main in a working directory laid out as the README's run/ folder
 * (TelriVel.xml and the stand-ins), and drives its window as a user does.
 */
public abstract class Gui {
    /**
     * The working directory, where the program's files are copied and where tests write and read
     * their files.
     */
    static final File DIR = new File(System.getProperty("user.dir")).getAbsoluteFile();
    /**
     * Taken from the basedir system property. Without it, the directory two levels up is used,
     * resolved against the working directory.
     */
    static final File BASE = new File(System.getProperty("basedir", "../..")).getAbsoluteFile();
    /**
     * Each name is copied from stubs/ under BASE into DIR and marked executable.
     */
    static final String[] PROGRAMS = { "lparse", "smodels", "mkatoms", "ASPMacroParser" };

    /**
     * Fails any single test that runs longer than 120 seconds.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    /**
     * The window under test. A test may replace it by calling start again.
     */
    MainFrame frame;

    @Before
    public void setUp() throws Exception {
        // REPLACE_EXISTING restores the settings file that earlier tests may have rewritten, so
        // each test starts from the same settings.
        Files.copy(new File(BASE, "TelriVel.xml").toPath(), new File(DIR, "TelriVel.xml").toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
        for (String p : PROGRAMS) {
            File to = new File(DIR, p);
            Files.copy(new File(BASE, "stubs/" + p).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            to.setExecutable(true);
        }
        frame = start();
    }

    @After
    public void tearDown() throws Exception {
        // Disposes every window, including those of earlier start calls and any dialogs still
        // shown.
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** Starts the program as its main does and returns the new main window. */
    static MainFrame start() {
        // Snapshots the existing frames so that the MainFrame created by main can be told apart
        // from windows of earlier starts. This relies on main having created the frame by the time
        // it returns.
        Set<Frame> before = new HashSet<>(Arrays.asList(Frame.getFrames()));
        MainFrame.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof MainFrame && !before.contains(f))
                return (MainFrame) f;
        throw new AssertionError("no main window");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Walks from the object's class up through its superclasses until a class declares the
        // field. The NoSuchFieldException is rethrown only at the root class. The unchecked cast
        // means a wrong T fails with a ClassCastException in the caller.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
        }
    }

    interface Action { void run() throws Exception; }

    /** Runs on the event thread and waits for it. */
    static void edt(Action a) throws Exception {
        get(() -> { a.run(); return null; });
    }

    static <T> T get(Callable<T> c) throws Exception {
        // Runs the call directly on the event thread, because invokeAndWait cannot be called from
        // it. Elsewhere, task.get rethrows any failure of the call wrapped in an
        // ExecutionException.
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Starts an action that opens a modal dialog; done(task) waits for its end. */
    static FutureTask<Void> later(Action a) {
        // invokeLater returns at once, so the test thread can answer the modal dialog while the
        // action is blocked in it.
        FutureTask<Void> task = new FutureTask<>(() -> { a.run(); return null; });
        SwingUtilities.invokeLater(task);
        return task;
    }

    static void done(FutureTask<Void> task) throws Exception {
        // Waits at most 60 seconds. It throws a TimeoutException if the action has not ended, or
        // an ExecutionException carrying the action's failure.
        task.get(60, TimeUnit.SECONDS);
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Checks the condition on the event thread up to 600 times with 50 ms pauses, which gives
        // about 30 seconds.
        for (int i = 0; i < 600; i++) {
            if (get(condition))
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The tabs' text areas, in tab order. */
    MainFrame.HighlightCursorTextArea tab(int index) throws Exception {
        // Reads the frame's private per-tab list, where each textWindow holds the text area of one
        // tab.
        List<?> windows = field(frame, "windowList");
        return ((MainFrame.textWindow) windows.get(index)).jTextAreaMain;
    }

    int tabCount() throws Exception {
        List<?> windows = field(frame, "windowList");
        return windows.size();
    }

    String pane(String name) throws Exception {
        JTextComponent c = field(frame, name);
        return get(c::getText);
    }

    static JMenuItem menuItem(MainFrame f, String menu, String item) {
        // Looks only at direct items of a top-level menu whose text matches exactly, and returns
        // the first match. Items inside submenus are not searched.
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
            JMenu m = f.getJMenuBar().getMenu(i);
            if (m.getText().equals(menu))
                for (Component c : m.getMenuComponents())
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item))
                        return (JMenuItem) c;
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Chooses a menu item and waits for its action to end. */
    void menu(String menu, String item) throws Exception {
        JMenuItem i = menuItem(frame, menu, item);
        // Waits until the item's action returns. An action that opens a modal dialog would keep
        // this wait from ending, so such items go through menuLater.
        edt(i::doClick);
    }

    /** Chooses a menu item whose action opens a modal dialog. */
    FutureTask<Void> menuLater(String menu, String item) {
        JMenuItem i = menuItem(frame, menu, item);
        return later(i::doClick);
    }

    /** Run (F5) or Pre-process (F7), then waits until the answer sets are read and parsed. */
    void run(String item) throws Exception {
        menu("Tool", item);
        // Polls until the frame's execution status is back to idle, which is the condition for the
        // answer sets being read and parsed.
        waitFor("the answer sets", () -> (Integer) field(frame, "m_exStatus") == MainFrame.EX_STATUS_IDLE);
    }

    /** Right-clicks c and chooses an entry of its popup menu. */
    static void popup(Component c, String item) throws Exception {
        // Sends a right-button release at (5, 5) with the popup-trigger flag set.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                                                 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        edt(() -> {
            // Takes the first element of the menu selection path as the popup that is now open.
            // The popup is hidden before its item is clicked.
            JPopupMenu pop = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component m : pop.getComponents())
                if (m instanceof JMenuItem && ((JMenuItem) m).getText().equals(item)) {
                    pop.setVisible(false);
                    ((JMenuItem) m).doClick();
                    return;
                }
            throw new AssertionError("no popup entry " + item);
        });
    }

    /** Waits for a shown dialog holding this text in its title, a label or a button. */
    static JDialog dialog(String text) throws Exception {
        // A one-element array lets the polling lambda hand the dialog it found back to this
        // method.
        JDialog[] found = new JDialog[1];
        waitFor("a dialog with " + text, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                    && (text.equals(((JDialog) w).getTitle()) || holds(w, text))) {
                    found[0] = (JDialog) w;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    private static boolean holds(Container c, String text) {
        for (Component k : c.getComponents()) {
            // Only JLabel, AbstractButton and AWT Label texts are compared. Every component that
            // is a Container is searched recursively.
            String t = k instanceof JLabel ? ((JLabel) k).getText()
                     : k instanceof AbstractButton ? ((AbstractButton) k).getText()
                     : k instanceof java.awt.Label ? ((java.awt.Label) k).getText() : null;
            if (t != null && t.contains(text) || k instanceof Container && holds((Container) k, text))
                return true;
        }
        return false;
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // Depth-first search that returns the first match. A null text accepts any component
            // of the type, while a non-null text accepts only an AbstractButton whose text is
            // exactly equal.
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Presses a button of a shown dialog. */
    static void click(Container dialog, String button) throws Exception {
        // The button is found depth-first by exact text, and its action is awaited. A button that
        // opens a modal dialog is therefore clicked through later instead.
        AbstractButton b = find(dialog, AbstractButton.class, button);
        if (b == null)
            throw new AssertionError("no button " + button);
        edt(b::doClick);
    }

    /** Answers the dialog that holds text with the button. */
    static void answer(String text, String button) throws Exception {
        click(dialog(text), button);
    }

    /** Picks a file in the file chooser that is shown. */
    static void choose(File file) throws Exception {
        JFileChooser fc = find(chooserDialog(), JFileChooser.class, null);
        String name = file.getName();
        // Before picking the file, each filter whose description names the file's extension must
        // accept it. For example, "a.lp" is checked against a filter mentioning "*.lp". A name
        // without a dot skips this check.
        for (javax.swing.filechooser.FileFilter f : fc.getChoosableFileFilters())
            if (name.contains(".") && f.getDescription().contains("*" + name.substring(name.lastIndexOf('.')))
                && !f.accept(file))
                throw new AssertionError(f.getDescription() + " hides " + file);
        // Selecting the file and approving closes the chooser as if the user had confirmed the
        // choice.
        edt(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
    }

    /** Cancels the file chooser that is shown. */
    static void cancelChooser() throws Exception {
        JFileChooser fc = find(chooserDialog(), JFileChooser.class, null);
        edt(fc::cancelSelection);
    }

    private static JDialog chooserDialog() throws Exception {
        JDialog[] found = new JDialog[1];
        waitFor("a file chooser", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class, null) != null) {
                    found[0] = (JDialog) w;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    static String read(File f) throws Exception {
        // Uses the platform default charset, the same one write uses through getBytes.
        return new String(Files.readAllBytes(f.toPath()));
    }

    static File write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes());
        return f;
    }
}
