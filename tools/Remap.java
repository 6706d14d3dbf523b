/*
 * Reads each class entry of every input jar, rewrites the type names inside it through one shared
 * prefix remapper, and writes the result under the output folder. The same remapper also picks the
 * output path, so each file's location matches its renamed contents.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build tool: copies the classes of the given jars into a folder with the androidx lifecycle, arch
 * and annotation packages renamed to the android.arch / android.support names that the support
 * library 28 was compiled against. Usage: java -cp asm.jar:asm-commons.jar Remap.java out jar...
 */
public class Remap {
    /**
     * Each pair is an old prefix then its new prefix; the first match wins.
     */
    static final String[][] PACKAGES = {
            {"androidx/lifecycle/", "android/arch/lifecycle/"},
            {"androidx/arch/core/", "android/arch/core/"},
            {"androidx/annotation/", "android/support/annotation/"}};

    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[0]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] p : PACKAGES) {
                    if (name.startsWith(p[0])) {
                        // For example, "androidx/lifecycle/Lifecycle" becomes
                        // "android/arch/lifecycle/Lifecycle".
                        return p[1] + name.substring(p[0].length());
                    }
                }
                return name;
            }
        };
        for (int i = 1; i < args.length; i++) {
            try (ZipFile jar = new ZipFile(args[i])) {
                for (ZipEntry entry : Collections.list(jar.entries())) {
                    String name = entry.getName();
                    // Only class files outside META-INF, other than the module descriptor, are
                    // remapped and written.
                    if (!name.endsWith(".class") || name.startsWith("META-INF/") || name.equals("module-info.class")) {
                        continue;
                    }
                    // Flags of zero compute no frames or max sizes; ClassRemapper renames the
                    // types inside frames as it copies them.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(jar.getInputStream(entry)).accept(new ClassRemapper(writer, remapper), 0);
                    // Drops the six-character ".class" suffix to get the internal name, maps it,
                    // then adds the suffix back.
                    Path target = out.resolve(remapper.map(name.substring(0, name.length() - 6)) + ".class");
                    Files.createDirectories(target.getParent());
                    Files.write(target, writer.toByteArray());
                }
            }
        }
    }
}
