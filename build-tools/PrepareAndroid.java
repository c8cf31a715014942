/*
 * Prepares an Android app for a plain JVM build and test run in four stages: it orders the AAR
 * archives, unpacks the classes of their jars and copies their res folders, rewrites those copies
 * where aapt would reject them, and then runs aapt once over the app's res and every copied
 * folder. main drives the stages in that order. list and rank pick and order the archives,
 * skipFolder and unzip filter what is copied, and fixResources with fixStyleables edit the copies
 * in place. A stamp file under target/aar-res limits unpacking and rewriting to once per clean
 * target, while the R classes, the resource apk and the test config are produced again on every
 * run.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Does, under plain Maven, what the Android build would do for this app: unpacks the AARs' classes onto the
 * class path, compiles src/main/res with the AARs' res/ folders by Debian's aapt into R classes (for the app
 * and for each library package) and a resource apk, and writes Robolectric's test_config.properties.
 *
 * aapt v1 rejects a few newer resource forms in the libraries; each is rewritten in a copy first.
 *
 * Usage: java build-tools/PrepareAndroid.java PROJECT_DIR
 */
public class PrepareAndroid {
    /**
     * Passed to aapt with -I, so that android: references in the app and library resources resolve
     * against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Libraries that others build on come last, so the ones above them overlay their resources. */
    static final List<String> LAST = List.of("appcompat-resources", "appcompat", "core-");
    /**
     * Matches one dash-prefixed part of a folder name when it is a version qualifier, with group 1
     * holding its number, e.g. "-v31" gives 31.
     */
    static final Pattern QUALIFIED_ABOVE_29 = Pattern.compile(".*-v(\\d+)$");

    /**
     * Takes the project folder as its only argument, or the working folder when there is none, and
     * expects target/aars, and optionally target/test-aars, to already hold the archives; every
     * other path is derived under target.
     */
    public static void main(String[] args) throws Exception {
        Path project = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath();
        Path target = project.resolve("target");
        Path aars = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path libRes = target.resolve("aar-res");
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        // Both class folders exist afterwards even when no archive holds any classes.
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> aarFiles = list(aars);
        // Archives are first sorted by name in list, then stably by rank, so plain libraries come
        // first in name order and the LAST ones follow in LAST's order; e.g. core-x, appcompat-y
        // and lib-z end up as lib-z, appcompat-y, core-x.
        aarFiles.sort(Comparator.comparingInt(PrepareAndroid::rank));
        // File names of the main archives; a test archive with one of these names is not added a
        // second time.
        Set<String> main = new LinkedHashSet<>();
        aarFiles.forEach(p -> main.add(p.getFileName().toString()));
        // Test archives are appended after all main ones, in name order and without ranking; only
        // their classes are used, and they go into test-classes.
        for (Path p : list(target.resolve("test-aars"))) {
            if (!main.contains(p.getFileName().toString())) {
                aarFiles.add(p);
            }
        }

        Set<String> packages = new LinkedHashSet<>();
        List<Path> resDirs = new ArrayList<>();
        Path stamp = target.resolve("aar-res/.unpacked");
        // When the stamp exists, an earlier run has already unpacked the classes and rewritten the
        // res copies, so this run only rereads the manifests and collects the existing res
        // folders; deleting target/aar-res forces a fresh unpack.
        boolean unpacked = Files.exists(stamp);
        for (Path aar : aarFiles) {
            // The name without .aar becomes the folder under aar-res, e.g. lib-z.aar is copied to
            // aar-res/lib-z.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean testOnly = !main.contains(aar.getFileName().toString());
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                // Only main archives contribute to --extra-packages; the first package attribute
                // in the manifest text is taken, and an archive with no manifest or no such
                // attribute adds nothing.
                if (manifest != null && !testOnly) {
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
                Path res = libRes.resolve(name);
                if (!unpacked) {
                    // Class jars inside the archive are themselves zips and are expanded entry by
                    // entry, so that later archives overwrite same-named classes of earlier ones.
                    for (ZipEntry e : zip.stream().toList()) {
                        if (e.getName().equals("classes.jar")
                                || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                            unzip(zip.getInputStream(e), testOnly ? testClasses : classes);
                        } else if (e.getName().startsWith("res/") && !e.isDirectory() && !testOnly) {
                            // For an entry such as res/values-v31/values.xml the parent is
                            // res/values-v31, and its last name, values-v31, decides whether the
                            // file is skipped.
                            Path folder = Path.of(e.getName()).getParent();
                            if (skipFolder(folder.getFileName().toString())) {
                                continue;
                            }
                            // Entries keep their res/ prefix, so the copy lands in
                            // aar-res/NAME/res, which is the folder checked and collected below.
                            Path out = res.resolve(e.getName());
                            Files.createDirectories(out.getParent());
                            Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    // Rewriting only happens in the same run as the copy, so a file is never
                    // rewritten twice.
                    if (Files.isDirectory(res.resolve("res"))) {
                        fixResources(res.resolve("res"));
                    }
                }
                // Collected on every run in archive order, so the -S order below follows the
                // ranking even when unpacking was skipped.
                if (Files.isDirectory(res.resolve("res"))) {
                    resDirs.add(res.resolve("res"));
                }
            }
        }
        // The stamp is written only after every archive has been handled; an exception above
        // leaves it missing, so the next run unpacks again.
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, "");

        // The app's own package is taken out, so --extra-packages names only other packages,
        // whichever library declared it.
        packages.remove("com.prirario.circle");
        Files.createDirectories(rDir);
        // -m puts the R files under their package folders inside -J, and -f overwrites the output
        // of a previous run.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-I", FRAMEWORK, "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", rDir.toString(), "-F", apk.toString()));
        // When present, the app's res is the first -S folder, ahead of every library folder.
        if (Files.isDirectory(project.resolve("src/main/res"))) {
            cmd.addAll(List.of("-S", project.resolve("src/main/res").toString()));
        }
        for (Path res : resDirs) {
            cmd.addAll(List.of("-S", res.toString()));
        }
        if (Files.isDirectory(project.resolve("src/main/assets"))) {
            cmd.addAll(List.of("-A", project.resolve("src/main/assets").toString()));
        }
        if (!packages.isEmpty()) {
            // Packages are joined with colons, e.g. "a.b:c.d", and each one gets an R class of its
            // own under rDir.
            cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        }
        // aapt's output goes straight to this process's console; a non-zero exit stops the run
        // before the test config is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // The config is placed in test-classes so that it sits on the test class path; the assets
        // path is written even when that folder does not exist.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + project.resolve("src/main/assets") + "\n"
                + "android_custom_package=com.prirario.circle\n");
    }

    /**
     * Returns the .aar files directly inside dir, in path order; a missing folder gives an empty
     * list that can still be changed, and main adds test archives to it.
     */
    static List<Path> list(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(out::add);
            }
        }
        return out;
    }

    /**
     * Gives 0 to archives not named in LAST, otherwise the index of the first matching prefix plus
     * one; "appcompat-resources-x.aar" gets 1 and not 2, because its entry is tested before
     * "appcompat".
     */
    static int rank(Path aar) {
        String name = aar.getFileName().toString();
        for (int i = 0; i < LAST.size(); i++) {
            if (name.startsWith(LAST.get(i))) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Splits a folder name at dashes and reports whether any part is a version qualifier above 29:
     * "values-v31" is skipped, while "drawable-night-v23" and "values" are kept; a part such as
     * "v" with no digits never matches.
     */
    static boolean skipFolder(String folder) {
        for (String part : folder.split("-")) {
            // The dash is added back because split removed it and the pattern needs it before the
            // v.
            Matcher m = QUALIFIED_ABOVE_29.matcher("-" + part);
            if (m.matches() && Integer.parseInt(m.group(1)) > 29) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the .class entries of a jar stream into the class folder at their package paths;
     * closing the ZipInputStream also closes the stream it wraps.
     */
    static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries under META-INF are left out even when they are classes.
                if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF")) {
                    continue;
                }
                Path out = into.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry, because the ZipInputStream reports end of stream
                // at the end of each entry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what aapt v1 does not read in a library's res/ copy. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        // First pass: definitions are gathered from every file of this library, since a macro may
        // be used in a different file from the one that defines it; only bodies without markup
        // match, and a later definition of a name replaces an earlier one.
        Map<String, String> macros = new LinkedHashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) {
                macros.put(m.group(1), m.group(2).trim());
            }
        }
        // Set when any values file declared android:lStar, so that the replacement attr is
        // declared once, after the loop.
        boolean lStar = false;
        for (Path f : files) {
            String text = Files.readString(f);
            String before = text;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            text = macro.matcher(text).replaceAll("");
            // A use is replaced only when a quote or '<' follows it, so with macros a and ab,
            // "@macro/ab" followed by a quote is left to ab's entry and is not cut by a's.
            for (Map.Entry<String, String> e : macros.entrySet()) {
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            }
            if (values) {
                // In values folders, id tags become items of type id, and a dimen whose text ends
                // in % becomes an item of type dimen, e.g. <dimen name="w">50%</dimen> becomes
                // <item type="dimen" name="w">50%</item>.
                text = text.replaceAll("<id name=", "<item type=\"id\" name=");
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // This runs before the lStar check, so <attr name="android:lStar" format="float"/>
                // inside a styleable has lost its format and matches the exact form replaced
                // below.
                text = fixStyleables(text);
                if (text.contains("<attr name=\"android:lStar\"")) {
                    text = text.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\"/>");
                    lStar = true;
                }
            } else {
                // Outside values folders, every "@id/ reference becomes "@+id/, which declares the
                // id where it is used.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // A file is written back only when one of the rules changed it.
            if (!text.equals(before)) {
                Files.writeString(f, text);
            }
        }
        // The renamed attr is declared as a float in this library's values/lstar.xml, so
        // references to android_lStar resolve.
        if (lStar) {
            Files.createDirectories(res.resolve("values"));
            Files.writeString(res.resolve("values/lstar.xml"),
                    "<resources><attr name=\"android_lStar\" format=\"float\"/></resources>\n");
        }
    }

    /** Drops format= from android: attrs inside styleables, and a second declaration of the same attr. */
    static String fixStyleables(String text) {
        // (?s) lets a block span lines and .*? stops at the first closing tag, so each
        // declare-styleable is handled on its own; text outside the blocks is copied unchanged by
        // appendReplacement and appendTail.
        Matcher styleable = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(text);
        StringBuilder out = new StringBuilder();
        while (styleable.find()) {
            String block = styleable.group();
            // format= is removed from android: attrs whether it comes before or after name=; attrs
            // with other names keep it.
            block = block.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                    .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
            // seen belongs to one block, so the same android: attr in two styleables stays in
            // both.
            Set<String> seen = new LinkedHashSet<>();
            // Only self-closing android: attrs are matched, together with the whitespace after
            // them, so a dropped duplicate leaves no blank line behind.
            Matcher attr = Pattern.compile("<attr name=\"(android:[^\"]+)\"\\s*/>\\s*").matcher(block);
            StringBuilder b = new StringBuilder();
            while (attr.find()) {
                // The first occurrence is put back quoted and the later ones are replaced by
                // nothing; e.g. two <attr name="android:gravity"/> in one block leave one.
                attr.appendReplacement(b, seen.add(attr.group(1)) ? Matcher.quoteReplacement(attr.group()) : "");
            }
            attr.appendTail(b);
            // quoteReplacement keeps any $ or backslash in the block from being read as a group
            // reference.
            styleable.appendReplacement(out, Matcher.quoteReplacement(b.toString()));
        }
        styleable.appendTail(out);
        return out.toString();
    }
}
