/*
 * Installs Miteren either as a client version entry inside a Minecraft launcher directory or as a
 * copied jar plus start script inside a dedicated server directory, driven from a command line or
 * a Swing wizard. The command-line path in runCommandLine settles the install type, then the
 * target directory, then the version, each from options, positional arguments or prompts, and
 * finishes in writeClientInstall or installServerScript. The wizard keeps its choices, step
 * counter and shared buttons in static InstallerState fields, and showStep rebuilds the content
 * panel for pages 0 to 5, with page 5 calling finishInstall to run the same two install methods.
 * collectVersions, isValidInstall and toRealPathOrNull serve both paths.
 */
package miteren.installer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.InputMismatchException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import lombok.SneakyThrows;
import miteren.launch.PlatformDetector;

/**
 * Every member is static; wizard state is read and written only through the InstallerState fields,
 * so both the command-line and GUI paths share the same install methods.
 */
public class Installer {

    /**
     * Lombok's SneakyThrows lets the IOException from writeClientInstall or installServerScript
     * leave this method without a throws clause.
     */
    @SneakyThrows
    public static void runCommandLine(List<String> args, Map<String, String> opts) {
        // The first positional argument is the subcommand, lowercased with the English locale so
        // that "installClient" and "installclient" both match the checks below; null when there
        // are no arguments.
        String cmd = !args.isEmpty() ? args.get(0).toLowerCase(Locale.ENGLISH) : null;
        if (opts.containsKey("h") || opts.containsKey("help") || "help".equals(cmd)) {
            System.out.println("Usage:");
            System.out.println("GUI install: java -jar miteren.jar");
            System.out.println("Interactive CLI install: java -jar miteren.jar install");
            System.out.println("Non-interactive CLI client install: java -jar miteren.jar installClient detect|<target-dir> latest|<mc/forge-version>");
            System.out.println("Non-interactive CLI server install: java -jar miteren.jar installServer detect|<target-dir> latest|<mc server/forge universal jar>");
            return;
        }

        System.out.println("== Miteren Installer ==");

        // The path of the running jar is needed because it is copied into the target; running from
        // a non-jar location gives null and stops the install with exit code 1.
        Path jarPath = Installer.findJarPath();
        if (jarPath == null) {
            System.err.println("Unable to determine Miteren jar path.");
            System.exit(1);
        }

        // Closing this Scanner in the finally block also closes System.in, its source.
        Scanner scanner = new Scanner(System.in);
        try {
            // Precedence: an installclient option or command forces client, then installserver
            // forces server, then a headless environment defaults to server, and only otherwise
            // the user is asked; promptChoice returns true for "c", which is negated into isServer
            // false.
            boolean isServer = opts.containsKey("installclient") || "installclient".equals(cmd) ? false : opts.containsKey("installserver") || "installserver".equals(cmd) ? true : GraphicsEnvironment.isHeadless() ? true : !Installer.promptChoice(scanner, "Which install type, (c)lient or (s)erver?", new String[]{"c", "client"}, new String[]{"s", "server"});
            System.out.println((isServer ? "Server" : "Client") + " install selected.");

            // Order matters: the version is looked up inside the resolved directory, so the
            // directory must be settled first; the positional target is the second argument and
            // the version the third.
            Path targetDir = Installer.resolveTargetDirectory(scanner, args.size() >= 2 ? args.get(1) : null, opts, isServer);
            System.out.println("Install target: " + String.valueOf(targetDir));

            String version = Installer.resolveVersion(scanner, args.size() >= 3 ? args.get(2) : null, opts, isServer, targetDir);
            System.out.println("MC/Forge version: " + version);

            System.out.println("Installing...");
            if (isServer) {
                String script = Installer.installServerScript(targetDir, jarPath, version);
                // The script name is null only on an Unknown platform, where installServerScript
                // copies the jar without writing a script.
                if (script != null) {
                    System.out.println("Use the start script " + script + " to start the server with Miteren"
                            + " or wrap the script in your existing start script.");
                }
            } else {
                Installer.writeClientInstall(targetDir, jarPath, version);
            }
        } finally {
            scanner.close();
        }

        System.out.println("Install finished.");
        System.out.println("Rerun this installer to target a different MC or Forge version.");
    }

    /**
     * Repeats until a whitespace-separated token matches, case-insensitively, one entry of
     * acceptYes (returns true) or acceptNo (returns false); the first entry of each array is shown
     * as the hint. If input ends, Scanner.next throws NoSuchElementException and the loop is left
     * by that exception.
     */
    private static boolean promptChoice(Scanner scanner, String prompt, String[] acceptYes, String[] acceptNo) {
        while (true) {
            System.out.printf("%s [%s/%s] ", prompt, acceptYes[0], acceptNo[0]);
            String input = scanner.next();

            for (String yes : acceptYes) {
                if (input.equalsIgnoreCase(yes)) {
                    return true;
                }
            }

            for (String no : acceptNo) {
                if (input.equalsIgnoreCase(no)) {
                    return false;
                }
            }
        }
    }

    private static boolean promptYesNo(Scanner scanner, String prompt) {
        return Installer.promptChoice(scanner, prompt, new String[]{"y"}, new String[]{"n"});
    }

    /**
     * A target option takes precedence over the positional argument. With neither given the method
     * is interactive; with any given value, including "detect", it never prompts and exits with
     * code 1 when the directory is not a valid install.
     */
    private static Path resolveTargetDirectory(Scanner scanner, String targetArg, Map<String, String> opts, boolean isServer) {
        String target;
        if ((target = opts.get("target")) == null) {
            target = targetArg;
        }
        Path targetDir;
        targetDir = (target == null || target.equalsIgnoreCase("detect")) ? (isServer ? Paths.get(".") : Installer.defaultLauncherDir()) : Paths.get(target);
        // toRealPath fails for a path that doesn't exist and then yields null. isValidInstall
        // rejects null, so a missing directory counts as invalid.
        targetDir = Installer.toRealPathOrNull(targetDir);
        // Interactive case: a valid auto-detected directory is shown and must be confirmed; an
        // invalid one is dropped to null so the question is skipped and the user goes straight to
        // typing a directory.
        if (target == null) {
            if (Installer.isValidInstall(targetDir, isServer)) {
                System.out.println("The " + (isServer ? "server" : "launcher") + " directory was automatically detected as " + String.valueOf(targetDir));
            } else {
                targetDir = null;
            }
            if (targetDir == null || !Installer.promptYesNo(scanner, "Is this directory correct?")) {
                boolean invalid;
                do {
                    System.out.print("Enter " + (isServer ? "server" : "launcher") + " directory: ");
                    // Each typed path is resolved to a real path, so a path that does not exist
                    // becomes null and is rejected by isValidInstall, repeating the prompt.
                    targetDir = Installer.toRealPathOrNull(Paths.get(scanner.next()));
                    invalid = !Installer.isValidInstall(targetDir, isServer);
                    if (invalid) {
                        System.err.println("The selected directory is invalid or doesn't contain a valid Minecraft install.");
                    }
                } while (invalid);
            }
        } else if (!Installer.isValidInstall(targetDir, isServer)) {
            // target is non-null here, so this only chooses the error text before exiting.
            if (target.equalsIgnoreCase("detect")) {
                System.err.println("The target directory couldn't be detected automatically.");
            } else {
                System.err.println("The selected target directory is invalid or doesn't contain a valid Minecraft install.");
            }
            System.exit(1);
        }
        return targetDir;
    }

    /**
     * A version option overrides the positional argument. "latest" (compared case-sensitively)
     * picks the last collected version without asking; no version at all asks only when more than
     * one candidate exists; an explicit version is only checked to exist.
     */
    private static String resolveVersion(Scanner scanner, String argVersion, Map<String, String> opts, boolean isServer, Path targetDir) {
        String version;
        if ((version = opts.get("version")) == null) {
            version = argVersion;
        }
        if (version == null || version.equals("latest")) {
            List<String> possibleVersions = new ArrayList<>();
            Installer.collectVersions(targetDir, isServer, possibleVersions);
            // No candidates at all ends the process with exit code 1, so the get calls below
            // always see a non-empty list.
            if (possibleVersions.isEmpty()) {
                System.err.println("The " + (isServer ? "server" : "launcher") + " has no suitable Minecraft or Forge versions installed, install one before running this installer.");
                System.exit(1);
            }
            // A single candidate or an explicit "latest" takes the last entry of the order
            // collectVersions leaves, so with one entry that entry is used without a menu.
            if (version != null || possibleVersions.size() <= 1) {
                version = possibleVersions.get(possibleVersions.size() - 1);
            } else {
                int index;
                System.out.printf("There are %d suitable versions installed:%n", possibleVersions.size());
                for (int i = 0; i < possibleVersions.size(); ++i) {
                    System.out.printf(" [%d] %s%n", i + 1, possibleVersions.get(i));
                }
                // Accepts only 1 to size; for example with three versions, input 0 or 4 repeats
                // the prompt, and input 2 selects index 1 of the list.
                do {
                    System.out.printf("Enter the index of the desired version: [1-%d] ", possibleVersions.size());
                    try {
                        index = scanner.nextInt();
                    } catch (InputMismatchException e) {
                        index = -1;
                        scanner.next();
                    }
                } while (index <= 0 || index > possibleVersions.size());
                version = possibleVersions.get(index - 1);
            }
        } else if (isServer ? !Files.isRegularFile(targetDir.resolve(version)) : !Files.isRegularFile(targetDir.resolve("versions").resolve(version).resolve(version + ".json"))) {
            System.err.println("The selected version is invalid.");
            System.exit(1);
        }
        return version;
    }

    /**
     * Starts from user.home, or "." if that property is absent or not a directory; on Windows an
     * existing APPDATA directory replaces that base.
     */
    private static Path defaultLauncherDir() {
        Path path = Paths.get(System.getProperty("user.home", "."));
        if (!Files.isDirectory(path)) {
            path = Paths.get(".");
        }
        switch (PlatformDetector.getPlatform()) {
            case Windows: {
                String appData;
                Path appDataPath;
                if ((appData = System.getenv("APPDATA")) != null && Files.isDirectory(appDataPath = Paths.get(appData))) {
                    path = appDataPath;
                }
                return path.resolve(".minecraft");
            }
            case Linux: {
                return path.resolve(".minecraft");
            }
            case MacOs: {
                return path.resolve("Library/Application Support/minecraft");
            }
            case Unknown: {
                return path.resolve("minecraft");
            }
        }
        // Reached only for a platform constant that none of the cases above handles.
        throw new IllegalStateException();
    }

    /**
     * Appends candidates to the caller's list rather than returning a new one. Client candidates
     * are subdirectories of versions that hold a same-named .json file and start with
     * "1.12.2-forge1.12.2-"; server candidates are regular files in the directory ending in .jar
     * (any case) and starting with "forge-1.12.2-".
     */
    private static void collectVersions(Path targetDir, boolean isServer, List<String> possibleVersions) {
        HashSet<String> priority = new HashSet<>();
        try {
            String file;
            if (!isServer) {
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(targetDir.resolve("versions"));) {
                    for (Path dirPath : stream) {
                        if (!Files.isDirectory(dirPath)) continue;
                        String dirName = dirPath.getFileName().toString();
                        if (!Files.isRegularFile(dirPath.resolve(dirName + ".json")) || dirName.equals("1.12.2")) continue;
                        if (dirName.startsWith("1.12.2-forge1.12.2-")) {
                            possibleVersions.add(dirName);
                        }
                    }
                }
            } else {
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(targetDir);) {
                    for (Path filePath : stream) {
                        if (!Files.isRegularFile(filePath)) continue;
                        file = filePath.getFileName().toString();
                        if (!file.toLowerCase(Locale.ENGLISH).endsWith(".jar") || file.startsWith("minecraft_server.1.12.2")) continue;
                        if (file.startsWith("forge-1.12.2-")) {
                            possibleVersions.add(file);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list is ordered by PriorityComparator, built here from the priority set, which
        // nothing in this method fills.
        Collections.sort(possibleVersions, new PriorityComparator(priority));
    }

    /**
     * Turns each string into its runs of digits and compares them numerically from left to right,
     * returning the first difference; if one list is a prefix of the other, the longer sorts
     * after. Example: "1.12.2" vs "1.12.10" gives [1,12,2] vs [1,12,10], so 2 - 10 = -8. Both
     * strings need at least one digit, since otherwise parseInt receives an empty string and
     * throws NumberFormatException.
     */
    public static int compareVersions(String a, String b) {
        String[] aPart = a.replaceAll("[^\\d]+", " ").trim().split(" ");
        String[] bPart = b.replaceAll("[^\\d]+", " ").trim().split(" ");
        int length = Math.min(aPart.length, bPart.length);
        for (int i = 0; i < length; ++i) {
            int diff;
            if ((diff = Integer.parseInt(aPart[i]) - Integer.parseInt(bPart[i])) == 0) continue;
            return diff;
        }
        return Integer.compare(aPart.length, bPart.length);
    }

    /**
     * null or a non-directory is never valid. A server directory needs at least one regular file
     * whose name ends in ".jar" (case-sensitive here) plus a libraries directory; a launcher
     * directory needs assets, libraries and versions directories.
     */
    public static boolean isValidInstall(Path dir, boolean isServer) {
        if (dir == null || !Files.isDirectory(dir)) {
            return false;
        }
        if (isServer) {
            boolean foundJar = false;
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir);) {
                for (Path path : stream) {
                    if (!Files.isRegularFile(path) || !path.getFileName().toString().endsWith(".jar")) continue;
                    foundJar = true;
                    break;
                }
            } catch (IOException e) {
                return false;
            }
            return foundJar && Files.isDirectory(dir.resolve("libraries"));
        }
        return Files.isDirectory(dir.resolve("assets")) && Files.isDirectory(dir.resolve("libraries")) && Files.isDirectory(dir.resolve("versions"));
    }

    /**
     * Derives the location of the code containing this class; when that is not a file ending in
     * .jar, as when running from a classes directory, or cannot be converted or resolved, the
     * result is null.
     */
    public static Path findJarPath() {
        try {
            Path path;
            if (!(path = Paths.get(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI())).getFileName().toString().toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
                return null;
            }
            // Returning the real path lets the install methods compare it with the destination and
            // skip copying a jar onto itself.
            return path.toRealPath();
        } catch (URISyntaxException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always writes under the fixed version name miteren-1.12.2, so rerunning replaces the
     * previous jar and JSON instead of adding another entry; the chosen Forge version is only
     * recorded inside the JSON.
     */
    private static void writeClientInstall(Path mcDir, Path clientJar, String version) throws IOException {
        String versionName = "miteren-1.12.2";
        Path versionDir = mcDir.resolve("versions").resolve(versionName);
        Files.createDirectories(versionDir);
        Path versionJarPath = versionDir.resolve(versionName.concat(".jar"));
        // When the installer is run from the already installed copy, source and destination are
        // the same file and the copy is skipped.
        if (!clientJar.equals(versionJarPath)) {
            Files.copy(clientJar, versionJarPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
        // The ${...} placeholders are kept literally for the launcher to fill in. The selected
        // version reaches Miteren's main class as --fcl-mcl-version. XXX formats the zone
        // offset, e.g. +02:00. The asset index is fixed at 1.12.
        String templateJson = "{\n\t\"id\": \"%id%\",\n\t\"time\": \"%date%\",\n\t\"releaseTime\": \"2018-01-01T00:00:00+00:00\",\n\t\"type\": \"release\",\n\t\"minecraftArguments\": \"--username ${auth_player_name} --gameDir ${game_directory} --assetsDir ${assets_root} --assetIndex ${assets_index_name} --uuid ${auth_uuid} --accessToken ${auth_access_token} --userType ${user_type} --versionType ${version_type} --fcl-mcl-version %version%\",\n\t\"libraries\": [],\n\t\"mainClass\": \"miteren.launch.Main\",\n\t\"assets\": \"%assetsIndex%\",\n\t\"downloads\": {}\n}\n".replace("%id%", versionName).replace("%date%", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).format(new Date())).replace("%assetsIndex%", "1.12").replace("%version%", version);
        // Files.write with no options creates or truncates the file, replacing the JSON of an
        // earlier install.
        Files.write(versionDir.resolve(versionName + ".json"), templateJson.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies the Miteren jar into the server directory and writes a start script that passes the
     * selected server jar as --fcl-server-jar. Returns the script name, or null on an Unknown
     * platform, where only the jar is copied.
     */
    private static String installServerScript(Path serverDir, Path installJar, String version) throws IOException {
        String mcJar;
        String script;
        String targetFile;
        // The copied jar gets the sanitized name so it can be put into the script without
        // escaping.
        String jarName = Installer.sanitizeJarName(installJar.getFileName().toString());
        Path targetJarPath = serverDir.resolve(jarName);
        if (!installJar.equals(targetJarPath)) {
            Files.copy(installJar, targetJarPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
        boolean posixPermission = false;
        switch (PlatformDetector.getPlatform()) {
            case Windows: {
                // Windows batch script with CRLF line ending and double quotes; the version is the
                // server jar file name used as --fcl-server-jar.
                script = "java -Xmx6G -jar \"%jar%\" --fcl-server-jar \"%mcJar%\" nogui\r\n";
                targetFile = "start-fc.bat";
                mcJar = version;
                break;
            }
            case Linux:
            case MacOs: {
                script = "#!/bin/sh\n\njava -Xmx6G -jar '%jar%' --fcl-server-jar '%mcJar%' nogui\n";
                targetFile = "start-fc.sh";
                // Inside single quotes a quote is written as '\'', closing, escaping and reopening
                // the string; for example a'b.jar becomes a'\''b.jar within the quotes.
                mcJar = version.replace("'", "'\\''");
                posixPermission = true;
                break;
            }
            case Unknown: {
                script = null;
                targetFile = null;
                mcJar = null;
                break;
            }
            // Reached only for a platform constant that none of the cases above handles.
            default: {
                throw new IllegalStateException();
            }
        }
        if (script != null) {
            // Placeholders are replaced after the platform choice so each template gets the
            // quoting it was escaped for.
            script = script.replace("%jar%", jarName).replace("%mcJar%", mcJar);
            Path targetFilePath = serverDir.resolve(targetFile);
            Files.write(targetFilePath, script.getBytes(StandardCharsets.UTF_8));
            // The script becomes executable for its owner, and for group or others only where they
            // can already read it; permissions are written only when that changes something.
            if (posixPermission) {
                Set<PosixFilePermission> newPermissions;
                Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(targetFilePath);
                (newPermissions = EnumSet.copyOf(permissions)).add(PosixFilePermission.OWNER_EXECUTE);
                if (permissions.contains(PosixFilePermission.GROUP_READ)) {
                    newPermissions.add(PosixFilePermission.GROUP_EXECUTE);
                }
                if (permissions.contains(PosixFilePermission.OTHERS_READ)) {
                    newPermissions.add(PosixFilePermission.OTHERS_EXECUTE);
                }
                if (!newPermissions.equals(permissions)) {
                    Files.setPosixFilePermissions(targetFilePath, newPermissions);
                }
            }
        }
        // Returned as the bare file name relative to the server directory, which is what both
        // callers print.
        return targetFile;
    }

    /**
     * Turns a missing or unresolvable path into null, which isValidInstall and
     * chooseInitialTargetDirectory handle as the failure case.
     */
    private static Path toRealPathOrNull(Path path) {
        try {
            return path.toRealPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Keeps only ASCII letters, digits, underscores, dots and hyphens, then lowercases. This lets
     * the name sit unescaped inside the script quotes, e.g. "MiteRen (1).jar" becomes
     * "miteren1.jar". If four characters or fewer remain, such as just ".jar", the fixed name is
     * used instead.
     */
    private static String sanitizeJarName(String s) {
        String ret;
        if ((ret = s.replaceAll("[^\\w\\.\\-]+", "").toLowerCase(Locale.ENGLISH)).length() <= 4) {
            ret = "miteren.jar";
        }
        return ret;
    }

    /**
     * The wizard's page index lives in InstallerState and is shared by all of these accessors.
     */
    public static int getStep() {
        return InstallerState.step;
    }

    /**
     * @return the new value of the counter.
     */
    public static int getNextStep() {
        return ++InstallerState.step;
    }

    /**
     * @return the new value of the counter.
     */
    public static int getPreviousStep() {
        return --InstallerState.step;
    }

    public static boolean isServerSelected() {
        return InstallerState.serverSelected;
    }

    /**
     * The setters here return the value they assign, as an assignment expression does.
     */
    public static boolean setServerSelected(boolean serverInstall) {
        return InstallerState.serverSelected = serverInstall;
    }

    public static Path getSelectedPath() {
        return InstallerState.selectedPath;
    }

    public static String getSelectedVersion() {
        return InstallerState.selectedVersion;
    }

    public static Path getJarPath() {
        return InstallerState.jarPath;
    }

    public static JLabel getDescriptionLabel() {
        return InstallerState.descriptionLabel;
    }

    public static JButton getCancelButton() {
        return InstallerState.cancelButton;
    }

    public static JButton getBackButton() {
        return InstallerState.backButton;
    }

    public static JButton getNextButton() {
        return InstallerState.nextButton;
    }

    public static Path setSelectedPath(Path targetDir) {
        return InstallerState.selectedPath = targetDir;
    }

    public static String setSelectedVersion(String version) {
        return InstallerState.selectedVersion = version;
    }

    public static Path setJarPath(Path jar) {
        return InstallerState.jarPath = jar;
    }

    public static JButton setCancelButton(JButton newCancel) {
        return InstallerState.cancelButton = newCancel;
    }

    public static JButton setBackButton(JButton newBack) {
        return InstallerState.backButton = newBack;
    }

    public static JButton setNextButton(JButton newNext) {
        return InstallerState.nextButton = newNext;
    }

    public static JLabel setDescriptionLabel(JLabel newLabel) {
        return InstallerState.descriptionLabel = newLabel;
    }

    public static Path getDefaultDirectory() {
        return Installer.chooseInitialTargetDirectory();
    }

    /**
     * Fallback chain: the real path of "." for a server or the default launcher directory for a
     * client, then the real path of user.home, then the first root of the default file system, so
     * the result is non-null whenever such a root exists.
     */
    private static Path chooseInitialTargetDirectory() {
        Path p;
        if ((p = Installer.toRealPathOrNull(InstallerState.serverSelected ? Paths.get(".") : Installer.defaultLauncherDir())) == null) {
            p = Installer.toRealPathOrNull(Paths.get(System.getProperty("user.home", ".")));
        }
        if (p == null) {
            p = FileSystems.getDefault().getRootDirectories().iterator().next();
        }
        return p;
    }

    // ------- GUI ------
    public static void showGui() {
        // The frame is built later on the Swing event dispatch thread instead of on the calling
        // thread.
        SwingUtilities.invokeLater(new InstallerFrame());
    }

    /**
     * Runs the install with the wizard's stored type, path, version and jar path; an IOException
     * is printed, shown in an error dialog and ends the process with exit code 1.
     */
    private static void finishInstall(Container parent) {
        String script = null;
        try {
            if (InstallerState.serverSelected) {
                script = Installer.installServerScript(InstallerState.selectedPath, InstallerState.jarPath, InstallerState.selectedVersion);
            } else {
                Installer.writeClientInstall(InstallerState.selectedPath, InstallerState.jarPath, InstallerState.selectedVersion);
            }
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(parent, "Installation failed:\n" + e.getClass().getSimpleName() + ": " + e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
            return;
        }

        // On success the panel is replaced by a summary; the client text reminds the user to
        // choose the miteren-1.12.2 profile and the server text names the start script when one
        // was written.
        InstallerState.descriptionLabel.setText("Finished");

        parent.removeAll();

        JTextArea finishText = new JTextArea(("This installation was completed successfully.\n" + "\n" + "Remember to " + (InstallerState.serverSelected ? "" : "change your profile in the Minecraft launcher to use the version " + "miteren-1.12.2 and to ") + "run the installer again for newer/other " + "Forge versions." + (script != null ? ("\n\nUse the start script " + script + " to start the server with Miteren" + " or wrap the script in your existing start script.") : "")));
        finishText.setEditable(false);
        finishText.setLineWrap(true);
        finishText.setWrapStyleWord(true);
        parent.add(finishText);

        // Next is reused as the exit control and re-enabled after showStep disabled it for page 5.
        InstallerState.nextButton.setText("Exit");
        InstallerState.nextButton.addActionListener(new ExitListener());
        InstallerState.nextButton.setEnabled(true);
    }

    /**
     * Needs InstallerState.jarPath to be set before it runs, since the help text reads its file
     * name.
     */
    private static void buildOverviewPage(Container parent) {
        InstallerState.descriptionLabel.setText("Overview");

        parent.removeAll();

        JTextArea baseText = new JTextArea(("This installer will install Miteren for use through the" + " vanilla launcher (client) or a new start script (dedicated server)." + "\n\n" + "The client install creates a new version entry " + "miteren-1.12.2 in the vanilla launcher, next to vanilla's 1.12.2 or " + "forge's 1.12.2-forge1.12.2-xx.xx.x.xxxx entries. It will not " + "update your game profiles, you will have to point them to " + "the miteren version yourself.\nThe Miteren version entry " + "references the Minecraft or Forge version selected during this " + "install internally, updating to a newer Forge require running " + "this installer again to select the new Forge.\n\n" + "The dedicated server install copies the Miteren Jar to the" + " target folder and creates a suitable start script " + "(start-fc.sh/.bat).\n\n" + "Headless (CLI) install is also supported, for more information run" + " java -jar ") + InstallerState.jarPath.getFileName().toString() + " help");
        baseText.setEditable(false);
        baseText.setLineWrap(true);
        baseText.setWrapStyleWord(true);
        parent.add(baseText);
    }

    public static void showOverviewPage(Container contentPane) {
        Installer.buildOverviewPage(contentPane);
    }

    /**
     * Called once by the frame with its center panel; the wizard opens on the overview (step 0).
     */
    public static void setContentPanel(Container contentPanel) {
        Installer.showOverviewPage(contentPanel);
    }

    /**
     * Enables the shared buttons by page: Cancel and Next for pages 0 to 4, Back for pages 1 to 4.
     * For page 5 all three start disabled so nothing can be clicked during the install, and
     * finishInstall re-enables Next as Exit. Pages outside 0 to 5 throw IllegalStateException.
     */
    public static void showStep(Container content, int page) {
        InstallerState.cancelButton.setEnabled(page < 5);
        InstallerState.backButton.setEnabled(page > 0 && page != 5);
        InstallerState.nextButton.setEnabled(page < 5);
        switch (page) {
            case 0: {
                Installer.buildOverviewPage(content);
                break;
            }
            case 1: {
                InstallerState.descriptionLabel.setText("Install type selection");

                content.removeAll();

                JLabel descriptionLabel = new JLabel("Select the installation type");
                descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
                content.add(descriptionLabel);

                // The radio buttons start from the stored choice, so going back to this page shows
                // what was picked before.
                JRadioButton clientRadio = new JRadioButton("Client - single player / multi player client", !InstallerState.serverSelected);
                clientRadio.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
                clientRadio.setOpaque(false);
                clientRadio.setMnemonic(KeyEvent.VK_C);

                JRadioButton serverRadio = new JRadioButton("Server - dedicated server", InstallerState.serverSelected);
                serverRadio.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
                serverRadio.setOpaque(false);
                serverRadio.setMnemonic(KeyEvent.VK_S);

                ButtonGroup group = new ButtonGroup();
                group.add(clientRadio);
                group.add(serverRadio);

                InstallModeListener listener = new InstallModeListener(group, serverRadio);

                clientRadio.addActionListener(listener);
                serverRadio.addActionListener(listener);

                content.add(clientRadio);
                content.add(serverRadio);
                break;
            }
            case 2: {
                InstallerState.descriptionLabel.setText("Target directory selection");

                content.removeAll();

                // On first visit the default directory is proposed, and any version remembered for
                // another directory is cleared.
                if (InstallerState.selectedPath == null) {
                    InstallerState.selectedPath = Installer.getDefaultDirectory();
                    InstallerState.selectedVersion = null;
                }

                JLabel descriptionLabel = new JLabel("Select the target directory ("
                        + (InstallerState.serverSelected ? "server root directory" : "launcher directory") + ")");
                descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
                descriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(descriptionLabel);

                JTextField pathField = new JTextField(InstallerState.selectedPath.toString());
                // Adds a 2-pixel empty margin outside the field's existing border.
                pathField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), pathField.getBorder()));
                // Capping the maximum height at the preferred height keeps a layout that honours
                // maximum sizes from stretching the field vertically.
                pathField.setMaximumSize(new Dimension(pathField.getMaximumSize().width, pathField.getPreferredSize().height));
                pathField.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(pathField);

                content.add(Box.createRigidArea(new Dimension(0, 5)));

                JButton button = new JButton("Browse...");
                button.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(button);

                content.add(Box.createRigidArea(new Dimension(0, 15)));

                JTextArea status = new JTextArea();
                status.setAlignmentX(Component.LEFT_ALIGNMENT);
                status.setEditable(false);
                status.setLineWrap(true);
                status.setWrapStyleWord(true);
                content.add(status);

                Runnable statusSetter = new PathStatusUpdater(status);

                pathField.getDocument().addDocumentListener(new PathFieldListener(pathField, statusSetter));

                button.addActionListener(new BrowseButtonListener(content, pathField, statusSetter));

                // Run once directly so the status text reflects the starting path before any edit
                // or browse.
                statusSetter.run();
                break;
            }
            case 3: {
                InstallerState.descriptionLabel.setText("Version selection");

                content.removeAll();

                List<String> versionList = new ArrayList<>();

                // Versions are collected fresh on every visit, since the directory may have
                // changed on the previous page.
                Installer.collectVersions(InstallerState.selectedPath, InstallerState.serverSelected, versionList);

                // A remembered version that is not in the new list is forgotten so a stale value
                // cannot reach the confirmation page.
                if (InstallerState.selectedVersion != null && !versionList.contains(InstallerState.selectedVersion)) {
                    InstallerState.selectedVersion = null;
                }

                JTextArea baseText = new JTextArea("This page is for selecting the " + "Minecraft or Forge version chain-loaded by Miteren.");
                baseText.setAlignmentX(Component.LEFT_ALIGNMENT);
                baseText.setMaximumSize(new Dimension(baseText.getMaximumSize().width, baseText.getPreferredSize().height));
                baseText.setEditable(false);
                baseText.setLineWrap(true);
                baseText.setWrapStyleWord(true);
                content.add(baseText);

                content.add(Box.createRigidArea(new Dimension(0, 15)));

                if (versionList.isEmpty()) {
                    JTextArea errorText = new JTextArea("The target directory contains no " + "suitable versions, please go back and select a different directory " + "with valid Minecraft or Forge 1.12.2 versions or install them " + "before trying again.");
                    errorText.setAlignmentX(Component.LEFT_ALIGNMENT);
                    errorText.setEditable(false);
                    errorText.setLineWrap(true);
                    errorText.setWrapStyleWord(true);
                    content.add(errorText);

                    // With no candidates Next is disabled, so the user can only go back or cancel.
                    InstallerState.nextButton.setEnabled(false);
                } else if (versionList.size() == 1) {
                    InstallerState.selectedVersion = versionList.get(0);
                    JTextArea onlyVersionText = new JTextArea("The only available suitable version " + "has been selected automatically: " + InstallerState.selectedVersion);
                    onlyVersionText.setAlignmentX(Component.LEFT_ALIGNMENT);
                    onlyVersionText.setEditable(false);
                    onlyVersionText.setLineWrap(true);
                    onlyVersionText.setWrapStyleWord(true);
                    content.add(onlyVersionText);
                } else {
                    // With several candidates the last entry of the collected order is preselected
                    // unless a still-valid choice was remembered.
                    if (InstallerState.selectedVersion == null) {
                        InstallerState.selectedVersion = versionList.get(versionList.size() - 1);
                    }

                    JLabel descriptionLabel = new JLabel("Select the desired version, usually the latest at the bottom");
                    descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
                    descriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                    content.add(descriptionLabel);

                    JList<String> versions = new JList<>(versionList.toArray(new String[0]));
                    versions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    versions.setVisibleRowCount(-1);

                    JScrollPane scrollPane = new JScrollPane(versions);
                    scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
                    content.add(scrollPane);

                    versions.setSelectedValue(InstallerState.selectedVersion, true);
                    SwingUtilities.invokeLater(new ListScroller(versions));
                    versions.getSelectionModel().addListSelectionListener(new VersionSelectionListener(versions));
                }
                break;
            }
            case 4: {
                InstallerState.descriptionLabel.setText("Confirmation");

                content.removeAll();

                JLabel descriptionLabel = new JLabel("Miteren will be installed with the following settings:");
                descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
                descriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(descriptionLabel);

                JLabel typeLabel = new JLabel("Install type: " + (InstallerState.serverSelected ? "Server" : "Client"));
                typeLabel.setBorder(BorderFactory.createEmptyBorder(6, 10, 3, 0));
                typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(typeLabel);

                JLabel dirLabel = new JLabel("Target directory: " + InstallerState.selectedPath);
                dirLabel.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 0));
                dirLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(dirLabel);

                JLabel versionLabel = new JLabel("Chain-load version: " + InstallerState.selectedVersion);
                versionLabel.setBorder(BorderFactory.createEmptyBorder(3, 10, 6, 0));
                versionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(versionLabel);

                JLabel finalText = new JLabel("Click next to start the installation.");
                finalText.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
                finalText.setAlignmentX(Component.LEFT_ALIGNMENT);
                content.add(finalText);
                break;
            }
            case 5: {
                // The install runs here synchronously on the thread that calls showStep.
                Installer.finishInstall(content);
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }

        // Revalidate and repaint are needed after removeAll and add so Swing lays out and redraws
        // the rebuilt panel.
        content.revalidate();
        content.repaint();
    }
}
