package gdxnames;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The name-map build tool, run by the app module before its compile:
 * <pre>
 * Main map-file source-root extra-source-roots classpath out-dir work-dir
 * </pre>
 * extra-source-roots and classpath are path lists; the real jars are the classpath's gdx*.jar and commons-io*.jar files.
 * Writes work-dir/gdx-api.jar (step a), attributes every source against it (step b) and writes the copy of the
 * sources under source-root, with real names, to out-dir (step c). work-dir/gdx-names-report.txt lists what javac
 * could not tie to the map.
 */
public final class Main {

    public static void main(String[] args) throws IOException {
        Path mapFile = Path.of(args[0]);
        Path srcRoot = Path.of(args[1]).toAbsolutePath();
        List<Path> roots = new ArrayList<>(List.of(srcRoot));
        for (String extra : args[2].split(java.io.File.pathSeparator)) {
            if (!extra.isBlank() && Files.isDirectory(Path.of(extra))) {
                roots.add(Path.of(extra).toAbsolutePath());
            }
        }
        List<Path> realJars = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        for (String e : args[3].split(java.io.File.pathSeparator)) {
            String name = Path.of(e).getFileName().toString();
            if ((name.startsWith("gdx") || name.startsWith("commons-io")) && name.endsWith(".jar") && !name.contains("natives")) {
                realJars.add(Path.of(e));
            } else if (!e.isBlank()) {
                rest.add(e);
            }
        }
        Path out = Path.of(args[4]);
        Path work = Path.of(args[5]);
        Files.createDirectories(work);

        NameMap map = NameMap.read(mapFile);
        ApiJar api = new ApiJar(map, realJars);
        Path apiJar = work.resolve("gdx-api.jar");
        api.write(apiJar);
        if (!api.problems.isEmpty()) {
            api.problems.forEach(p -> System.err.println("gdx-names: " + p));
            throw new IllegalStateException(api.problems.size() + " map entries name no real class or member");
        }

        List<Path> sources = new ArrayList<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(f -> f.toString().endsWith(".java")).forEach(sources::add);
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
        }
        if (Files.exists(out)) {
            try (Stream<Path> old = Files.walk(out)) {
                old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        String cp = apiJar + java.io.File.pathSeparator + String.join(java.io.File.pathSeparator, rest);
        int files = new Rewriter(map, api.packages(), api.staticOnly).run(srcRoot, sources, cp, out,
                work.resolve("gdx-names-report.txt"));
        System.out.println("gdx-names: " + map.classes.size() + " classes, " + map.methods.size() + " methods, "
                + map.fields.size() + " fields; " + files + " files written to " + out);
    }
}
