/*
 * Builds the installer window on whatever thread runs it: a header with a bold description label,
 * a white content panel for the step pages, and a bottom row with Cancel, Back and Next. The
 * label, panel and buttons are handed to Installer's setters, so the listeners reach them through
 * its getters. Before any layout, it resolves the installer jar path and, if none is found, shows
 * an error dialog and exits with status 1. Listeners for the three buttons are attached last,
 * after the frame is shown.
 */
package miteren.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

// The main frame
final class InstallerFrame implements Runnable {
    public InstallerFrame() {
    }

    @Override
    public final void run() {
        // If the system look and feel cannot be loaded, the default one stays and the error is
        // only printed.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        JFrame frame = new JFrame("Miteren installer");

        // Closing the window ends the program, matching the Cancel button.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Installer.setJarPath(Installer.findJarPath());

        if (Installer.getJarPath() == null) {
            JOptionPane.showMessageDialog(frame,
                    "Unable to determine Miteren jar path.",
                    "Internal error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        frame.getContentPane().setLayout(new BorderLayout());

        JPanel headerPanel = new JPanel();

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.setBackground(Color.WHITE);

        // The label starts empty and is stored in Installer so code outside this method can change
        // its text.
        Installer.setDescriptionLabel(new JLabel());
        // Set the header font
        Installer.getDescriptionLabel().setFont(Installer.getDescriptionLabel().getFont().deriveFont(Font.BOLD, 24.0F));
        Installer.getDescriptionLabel().setAlignmentX(Component.LEFT_ALIGNMENT);
        Installer.getDescriptionLabel().setBorder(BorderFactory
                .createEmptyBorder(10, 10, 10, 10));

        headerPanel.add(Installer.getDescriptionLabel());
        headerPanel.add(new JSeparator(SwingConstants.HORIZONTAL));

        frame.getContentPane().add(headerPanel, BorderLayout.NORTH);

        // Add the main panel
        JPanel contentPanel = new JPanel();

        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        // The Back and Next listeners receive this same panel, which is where step pages are
        // shown.
        Installer.setContentPanel(contentPanel);

        frame.getContentPane().add(contentPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        Installer.setCancelButton(new JButton("Cancel"));
        Installer.setBackButton(new JButton("< Back"));
        // Back starts disabled; BackButtonListener also ignores clicks at step zero or below.
        Installer.getBackButton().setEnabled(false);
        Installer.getBackButton().setMnemonic(KeyEvent.VK_B);
        Installer.setNextButton(new JButton("Next >"));
        Installer.getNextButton().setMnemonic(KeyEvent.VK_N);

        // The leading glue pushes the buttons to the right edge; rigid areas put 20 pixels between
        // Cancel and Back and 10 between Back and Next.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(Installer.getCancelButton());
        buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        buttonPanel.add(Installer.getBackButton());
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(Installer.getNextButton());

        frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Set the default dimensions
        frame.setSize(600, 480);
        // Center on the screen
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Add the listener to the cancel button
        Installer.getCancelButton().addActionListener(new CancelListener(this));
        // Add the listener to the back button
        Installer.getBackButton().addActionListener(new BackButtonListener(this, contentPanel));
        // Add the listener to the next button
        Installer.getNextButton().addActionListener(new NextButtonListener(this, contentPanel));
    }
}
