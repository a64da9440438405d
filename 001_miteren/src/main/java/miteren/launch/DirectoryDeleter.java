/*
 * Walks a directory tree and deletes each file, then each directory once its contents have been
 * visited. Files are first checked to lie under the parent of the launcher's lock directory.
 * Failed deletions are ignored, and the walk always continues.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DirectoryDeleter extends SimpleFileVisitor<Path> {

    public final FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        return deleteFile(file);
    }

    private static FileVisitResult deleteFile(Path file) {
        // A file outside that parent stops the whole walk with an exception instead of being
        // deleted.
        if (!file.getParent().startsWith(Launcher.lockDir.getParent()))
            throw new IllegalStateException();

        try {
            Files.delete(file);
        } catch (IOException e) {
        }

        return FileVisitResult.CONTINUE;
    }

    public final FileVisitResult postVisitDirectory(Path dir, IOException exc) {
        return deleteDirectory(dir);
    }

    private static FileVisitResult deleteDirectory(Path dir) {
        try {
            // This runs after the children, so a child that failed to delete makes this delete
            // fail silently too.
            Files.delete(dir);
        } catch (IOException e) {
        }

        return FileVisitResult.CONTINUE;
    }

    public DirectoryDeleter() {}
}
