/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The GUI: a frame showing the current panel with Next and Cancel. The wizard's run loop waits
 * (off the event thread) for one of the two; closing the frame counts as Cancel.
 */
public class SwingWizardUI implements WizardUI {

    private static final int NONE = 0;
    private static final int NEXT = 1;
    private static final int CANCEL = 2;

    private JFrame frame;
    private JPanel content;
    private JLabel status;
    private JButton nextButton;
    private JButton cancelButton;
    private NavigationController navigation;
    private volatile DefaultSwingWizardPanelImpl currentImpl;
    private Object lock = new Object();
    private int choice = NONE;

    /** Builds the frame (not shown until the first panel is). */
    public SwingWizardUI() {
        onEventThread(new Runnable() {
            public void run() {
                buildFrame();
            }
        });
    }

    private void buildFrame() {
        frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                choose(CANCEL);
            }
        });
        content = new JPanel(new BorderLayout());
        nextButton = new JButton("Next >");
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose(NEXT);
            }
        });
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose(CANCEL);
            }
        });
        navigation = new NavigationController(nextButton, cancelButton);
        status = new JLabel(" ");
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(nextButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        frame.getContentPane().add(content, BorderLayout.CENTER);
        frame.getContentPane().add(south, BorderLayout.SOUTH);
        frame.setSize(600, 420);
        frame.setLocationRelativeTo(null);
    }

    /** The impl of the panel being entered or shown, null between panels. */
    public DefaultSwingWizardPanelImpl getCurrentImpl() {
        return currentImpl;
    }

    /** Makes impl the current one (before its panel's entered); a Next or Cancel given earlier is dropped. */
    public void setCurrentImpl(DefaultSwingWizardPanelImpl impl) {
        synchronized (lock) {
            choice = NONE;
        }
        currentImpl = impl;
    }

    /** Shows impl in the frame, and the frame when it is not shown yet; the busy text ends. */
    public void showPanel(final DefaultSwingWizardPanelImpl impl) {
        onEventThread(new Runnable() {
            public void run() {
                status.setText(" ");
                content.removeAll();
                content.add(impl, BorderLayout.CENTER);
                content.revalidate();
                content.repaint();
                if (!frame.isVisible()) {
                    frame.setVisible(true);
                }
            }
        });
    }

    /** Waits for Next (true) or Cancel (false). */
    public boolean waitForNext() {
        synchronized (lock) {
            try {
                while (choice == NONE) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            boolean next = choice == NEXT;
            choice = NONE;
            return next;
        }
    }

    private void choose(int chosen) {
        synchronized (lock) {
            choice = chosen;
            lock.notifyAll();
        }
    }

    public void setTitle(final String title) {
        onEventThread(new Runnable() {
            public void run() {
                frame.setTitle(title);
            }
        });
    }

    public void dispose() {
        onEventThread(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    public void setBusy(final String message) {
        onEventThread(new Runnable() {
            public void run() {
                status.setText(message);
            }
        });
    }

    /** A modal message dialog over the frame; returns when the user closes it. */
    public void displayUserMessage(final String title, final String message, final int messageType) {
        onEventThread(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(frame, message, title, messageType);
            }
        });
    }

    public NavigationController getNavigationController() {
        return navigation;
    }

    /** Runs r on the event thread and waits for it. */
    private static void onEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause.toString());
        }
    }

    /** The Next and Cancel buttons. */
    public static class NavigationController {

        private Component next;
        private Component cancel;

        public NavigationController(Component next) {
            this.next = next;
        }

        public NavigationController(Component next, Component cancel) {
            this.next = next;
            this.cancel = cancel;
        }

        public Component next() {
            return next;
        }

        public Component cancel() {
            return cancel;
        }
    }
}
