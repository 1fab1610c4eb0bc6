// Build helper, run by exec-maven-plugin with "java AarPrep.java key=value ...".
// Maven puts no AAR on a class path and has no Android resource step, so this program:
//  1. unzips each AAR into work/NAME and copies its classes.jar and libs/*.jar entries into the classes dir;
//  2. rewrites the AARs' values XML into what Debian's aapt (v1) reads;
//  3. runs aapt over the app's manifest and res plus every AAR's res, writing app R and a resources apk;
//  4. writes one R class per AAR package holding the symbols of its R.txt, with the app's final values;
//  5. writes the test_config.properties that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
    // android: attrs newer than framework-res.apk (API 29) that AARs reference in styleables
    static final Set<String> NEWER_ANDROID_ATTRS = Set.of("lStar");

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Splits at the first '=', so a value may hold '='; an argument without '=' makes
        // substring throw, and a repeated key keeps its last value.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path aarFiles = Paths.get(a.get("aarFiles")), work = Paths.get(a.get("work"));
        Path classes = Paths.get(a.get("classes"));
        Files.createDirectories(work);
        Files.createDirectories(classes);
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarFiles)) {
            // Files.list has no fixed order; sorting keeps the jar copy order and aapt's -S order
            // the same on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<Path> resDirs = new ArrayList<>();
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            // The stamp is written after unzip and fixValues finish, so an AAR whose unpack failed
            // midway is unpacked again.
            Path stamp = dir.resolve(".unpacked");
            if (!Files.exists(stamp)) {
                unzip(aar, dir);
                fixValues(dir.resolve("res"));
                Files.writeString(stamp, "");
            }
            // Copied on every run; entries overwrite, so when two AARs ship one class the later
            // one in name order wins.
            for (Path jar : jarsOf(dir)) copyJar(jar, classes);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // AARs sharing a package are merged into one R class; an AAR without a package
                // attribute gets none.
                if (pkg != null) rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rTxt);
            }
        }
        // Rewritten each run and passed as its own -S dir, e.g. <attr name="android_lStar"
        // format="float"/>.
        Path compat = work.resolve("_compat/res/values");
        Files.createDirectories(compat);
        StringBuilder attrs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String attr : NEWER_ANDROID_ATTRS) attrs.append("  <attr name=\"android_").append(attr).append("\" format=\"float\"/>\n");
        Files.writeString(compat.resolve("aarprep_compat_attrs.xml"), attrs.append("</resources>\n").toString());

        Path rOut = Paths.get(a.get("rOut"));
        Files.createDirectories(rOut);
        Path apk = Paths.get(a.get("apk"));
        // -f overwrites outputs, -m makes package dirs under -J, and --auto-add-overlay lets later
        // -S dirs add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of(a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("androidJar")));
        for (String r : a.get("res").split(",")) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
        // aapt prefers earlier -S dirs, so app res beats the compat attrs and the AAR res, and an
        // earlier AAR beats a later one.
        cmd.add("-S"); cmd.add(work.resolve("_compat/res").toString());
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.addAll(List.of("-J", rOut.toString(), "--custom-package", a.get("rPackage")));
        if (a.containsKey("appExtraPackages")) cmd.addAll(List.of("--extra-packages", a.get("appExtraPackages")));
        // work/R.txt gets the app's final ids, which writeLibraryR copies into the library R
        // classes.
        cmd.addAll(List.of("--output-text-symbols", work.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the run before library R classes or the test config are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Lines read TYPE CLASS NAME VALUE, e.g. "int string app_name 0x7f0b0001"; limit 4 keeps
        // an int[] value like "{ 0x7f010000, 0x7f010001 }" whole, and the key is "string
        // app_name".
        Map<String, String> appSymbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            // Skipped because aapt already wrote that package's R.java, and writeLibraryR would
            // overwrite it.
            if (e.getKey().equals(a.get("rPackage"))) continue;
            writeLibraryR(e.getKey(), e.getValue(), appSymbols, rOut);
        }

        Path testConfig = Paths.get(a.get("testConfig"));
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig,
                "android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + a.get("rPackage") + "\n");
    }

    /**
     * classes.jar comes first, then the libs jars by name, so a class present in both ends up as
     * the libs jar's copy.
     */
    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
        return jars;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, such as "../x", are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyJar(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Manifests, multi-release dirs, module-info and signature files each describe a
                // single jar, while many jars share this dir.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
                        || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+)(format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(\\s+format=\"[^\"]*\")?");

    /** Rewrites modern values XML into what aapt v1 reads. */
    static void fixValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files directly under a values* dir, e.g. res/values-v21/values.xml.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
                    .collect(Collectors.toList());
        }
        for (Path f : files) {
            String x = Files.readString(f, StandardCharsets.UTF_8);
            // <id name="x"/> becomes <item type="id" name="x"/>; an id with a body does not match.
            String y = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // <attr format="color" name="android:textColor"/> becomes <attr
            // name="android:textColor"/>; a format after the name is dropped too.
            y = ANDROID_ATTR_FORMAT.matcher(y).replaceAll("$1$3");
            // Must follow the format strip: if renamed first, the name would not match android:
            // and its format would stay beside the compat declaration.
            for (String attr : NEWER_ANDROID_ATTRS) y = y.replace("name=\"android:" + attr + "\"", "name=\"android_" + attr + "\"");
            if (!y.equals(x)) Files.writeString(f, y, StandardCharsets.UTF_8);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." anywhere in the file; null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** One R class for a library package: the symbols its R.txt lists, with the app's final values. */
    static void writeLibraryR(String pkg, List<Path> rTxts, Map<String, String> app, Path rOut) throws IOException {
        // Sorted maps drop duplicates, so a symbol listed in two R.txt files of one package is
        // written once.
        Map<String, TreeMap<String, String>> byType = new TreeMap<>();
        for (Path rTxt : rTxts) {
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                // Only CLASS NAME comes from the library; type and value come from the app's line,
                // and symbols missing from it are dropped.
                String appLine = app.get(f[1] + " " + f[2]);
                if (appLine == null) continue;
                String[] g = appLine.split(" ", 4);
                // "int[] styleable Foo { 0x7f010000 }" becomes "public static final int[] Foo = {
                // 0x7f010000 };".
                String decl = g[0].equals("int[]")
                        ? "public static final int[] " + g[2] + " = " + g[3] + ";"
                        : "public static final int " + g[2] + " = " + g[3] + ";";
                byType.computeIfAbsent(g[1], k -> new TreeMap<>()).put(g[2], decl);
            }
        }
        StringBuilder sb = new StringBuilder("/* Written by build/AarPrep.java from R.txt. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String d : t.getValue().values()) sb.append("    ").append(d).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        // com.example.lib goes to rOut/com/example/lib/R.java.
        Path dir = rOut.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("R.java"), sb.toString());
    }
}
