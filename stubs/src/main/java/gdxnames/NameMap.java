package gdxnames;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's name map (stubs/gdx-names.map): the names that the shrunk, obfuscated build of libGDX gave its
 * classes and members, and the real libGDX names they stand for. One entry a line:
 * <pre>
 * class  &lt;obfuscated FQN&gt; &lt;real FQN&gt;
 * method &lt;real owner FQN&gt; &lt;name&gt;(&lt;real parameter types&gt;) &lt;real name&gt;
 * field  &lt;real owner FQN&gt; &lt;name&gt; &lt;real name&gt;
 * </pre>
 * Names are written with dots, nested classes too. '#' starts a comment.
 */
public final class NameMap {

    /** Obfuscated class (canonical, dotted) to real class (canonical, dotted). */
    public final Map<String, String> classes = new LinkedHashMap<>();
    /** Members, keyed on the real owner. */
    public final List<Member> methods = new ArrayList<>();
    public final List<Member> fields = new ArrayList<>();

    /** One alias member: on {@code owner}, {@code name} stands for {@code realName}. */
    public static final class Member {
        public final String owner;
        public final String name;
        public final List<String> params; // null for fields
        public final String realName;

        Member(String owner, String name, List<String> params, String realName) {
            this.owner = owner;
            this.name = name;
            this.params = params;
            this.realName = realName;
        }

        public String key() {
            return owner + "#" + name + (params == null ? "" : "(" + String.join(",", params) + ")");
        }

        @Override
        public String toString() {
            return key() + " -> " + realName;
        }
    }

    public static NameMap read(Path file) throws IOException {
        NameMap map = new NameMap();
        int lineNo = 0;
        try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                lineNo++;
                int hash = line.indexOf('#');
                if (hash >= 0) {
                    line = line.substring(0, hash);
                }
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                try {
                    switch (parts[0]) {
                        case "class":
                            map.classes.put(parts[1], parts[2]);
                            break;
                        case "method": {
                            String sig = parts[2];
                            int open = sig.indexOf('(');
                            String inside = sig.substring(open + 1, sig.lastIndexOf(')')).trim();
                            List<String> params = new ArrayList<>();
                            if (!inside.isEmpty()) {
                                for (String p : inside.split(",")) {
                                    params.add(p.trim());
                                }
                            }
                            map.methods.add(new Member(parts[1], sig.substring(0, open), params, parts[3]));
                            break;
                        }
                        case "field":
                            map.fields.add(new Member(parts[1], parts[2], null, parts[3]));
                            break;
                        default:
                            throw new IllegalArgumentException("unknown kind " + parts[0]);
                    }
                } catch (RuntimeException e) {
                    throw new IOException(file + ":" + lineNo + ": bad entry: " + line, e);
                }
            }
        }
        return map;
    }
}
