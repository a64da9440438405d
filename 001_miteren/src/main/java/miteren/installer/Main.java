/*
 * Parses the command line into operands and options, then chooses between the command-line
 * installer and the GUI.
 */
package miteren.installer;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Main (entry point) class, delegating to the installer
public class Main {
    public static void main(String[] args) {
        List<String> operands = new ArrayList<>();
        Map<String, String> options = new HashMap<>();

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];

            // Everything after a bare -- is an operand, even if it starts with a dash.
            if (arg.equals("--")) { // Treat remaining arguments as operands
                for (++i; i < args.length; i++) {
                    operands.add(args[i]);
                }
            } else if (arg.startsWith("-")) { // An option
                // Both -x and --x give option x; a following argument without a leading dash
                // becomes its value, e.g. --dir /tmp stores dir=/tmp, while --help -v stores help
                // and v with null values.
                String name = arg.substring(arg.startsWith("--") ? 2 : 1);
                String value = null;

                if (i + 1 < args.length && !args[i + 1].startsWith("-")) { // Option value
                    value = args[++i];
                }

                // Names are lowercased, and a repeated option keeps its last value.
                options.put(name.toLowerCase(Locale.ENGLISH), value);
            } else { // An operand
                operands.add(arg);
            }
        }

        String commandName = !operands.isEmpty()
                ? operands.get(0).toLowerCase(Locale.ENGLISH) : null;

        // Command-line mode is used for an install, installclient, installserver or help operand,
        // the matching options or -h, or whenever no display is available.
        if (commandName != null
                && (commandName.equals("install")
                || commandName.equals("installclient")
                || commandName.equals("installserver")
                || commandName.equals("help"))
                || options.containsKey("install")
                || options.containsKey("installclient")
                || options.containsKey("installserver")
                || options.containsKey("h") || options.containsKey("help")
                || GraphicsEnvironment.isHeadless()) {
            Installer.runCommandLine(operands, options);
        } else { // Show gui
            Installer.showGui();
        }
    }
}
