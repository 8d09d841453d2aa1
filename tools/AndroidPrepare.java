// Build helper run by exec-maven-plugin with the JDK's single-file launcher: unpacks the support
// library AARs that Maven copied, puts their classes where javac and surefire see them, makes the
// R classes and the resource package with Debian's aapt, and writes Robolectric's test config.
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The program takes three arguments: the project base directory, the build target directory and
 * the framework jar that aapt gets through -I. main grows a single aapt command as it goes. Each
 * main AAR is unpacked, its jars go into target/classes, and its res folder and package are added
 * to the command. Test AARs that are not also main ones only add classes, to test-aar-classes.
 * aapt then runs once, and the Robolectric properties file is written only if aapt exits with
 * zero.
 */
public class AndroidPrepare {

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        String framework = args[2];
        Path unpacked = target.resolve("aar-unpacked");
        // The base command forces overwrite, writes R sources to the -J folder and the resource
        // package to -F. With --auto-add-overlay, the AAR res folders added later as extra -S
        // entries may bring resources that the app's own res lacks.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-I", framework,
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString()));
        List<String> packages = new ArrayList<>();
        // Holds the file names of the main AARs, so that a test AAR with the same name is skipped
        // rather than unpacked a second time.
        List<String> mainNames = new ArrayList<>();
        for (Path aar : aars(target.resolve("aars/main"))) {
            mainNames.add(aar.getFileName().toString());
            Path dir = unpacked.resolve(aar.getFileName().toString());
            unzip(aar, dir);
            extractClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            Path rTxt = dir.resolve("R.txt");
            // A res tree that holds only directories is not passed to aapt. hasFiles walks it
            // looking for any regular file.
            boolean hasRes = Files.isDirectory(res) && hasFiles(res);
            if (hasRes) {
                command.add("-S");
                command.add(res.toString());
            }
            // A library gets its own R class through --extra-packages when it has resources or a
            // non-empty R.txt. Its package is read from its manifest, so packages [a.b, c.d]
            // become "a.b:c.d".
            if (hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0)) {
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (Path aar : aars(target.resolve("aars/test"))) {
            if (mainNames.contains(aar.getFileName().toString())) {
                continue;
            }
            // Test classes land in their own folder, so they stay out of target/classes.
            Path dir = unpacked.resolve("test-" + aar.getFileName());
            unzip(aar, dir);
            extractClasses(dir, target.resolve("test-aar-classes"));
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        // The -J folder is created before aapt runs.
        Files.createDirectories(target.resolve("generated-sources/r"));
        // aapt's output goes to this build's console. A nonzero exit throws, which stops the run
        // before the config file is written.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Properties config = new Properties();
        // The properties point at the unmerged source manifest, res and assets, with a fixed
        // package name.
        config.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        config.setProperty("android_merged_resources", base.resolve("src/main/res").toString());
        config.setProperty("android_merged_assets", base.resolve("src/main/assets").toString());
        config.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
        config.setProperty("android_custom_package", "com.talvirex.facepalette");
        // This is the classpath resource path from which Robolectric reads its test config.
        Path configFile = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(configFile.getParent());
        try (var out = Files.newOutputStream(configFile)) {
            config.store(out, null);
        }
    }

    /**
     * Gives the .aar files sorted by path, so the -S order and the package order are the same on
     * every run. A missing folder gives an empty list.
     */
    private static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    private static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.anyMatch(Files::isRegularFile);
        }
    }

    private static void extractClasses(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> files = Files.list(libs)) {
                files.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                unzip(jar, into);
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." attribute by regex instead of parsing the XML. A manifest
        // without one stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // Skips entries whose normalized path lands outside the target folder, directory
                // entries, and everything under META-INF. Parent folders are created for each file
                // as it is copied.
                if (!out.startsWith(into) || e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
