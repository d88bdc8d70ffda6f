/*
 * Builds a compile-only jar. The constructor loads the bytes of every real class, and where two
 * jars hold the same name the first one wins; it then pairs each alias class with its real class.
 * write() adds each alias method and field to its real owner, then writes every real class plus
 * one generated subclass or subinterface per alias. A lookup that fails is added to problems and
 * skipped rather than thrown.
 */
package gdxnames;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.signature.SignatureVisitor;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Step a of the name map: a compile-only jar that holds the real libGDX classes, each alias class (a subclass of
 * the real one, with its constructors) and each alias member (the real member's signature under the alias name).
 * Nothing in it runs: methods have no code.
 */
final class ApiJar {

    private final NameMap map;
    /** Internal name to class bytes, from the real jars. */
    private final Map<String, byte[]> real = new LinkedHashMap<>();
    /** Obfuscated canonical name to its internal name. */
    final Map<String, String> aliasInternal = new HashMap<>();
    /** Alias internal name to real internal name. */
    final Map<String, String> aliasToReal = new HashMap<>();
    final List<String> problems = new ArrayList<>();
    /** Alias fields whose name a real field of the same class already has. */
    final java.util.Set<String> staticOnly = new java.util.HashSet<>();

    ApiJar(NameMap map, List<Path> realJars) throws IOException {
        this.map = map;
        for (Path jar : realJars) {
            try (ZipFile zip = new ZipFile(jar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.endsWith(".class") && !n.startsWith("META-INF")) {
                        String internal = n.substring(0, n.length() - 6);
                        if (!real.containsKey(internal)) {
                            try (InputStream in = zip.getInputStream(e)) {
                                real.put(internal, in.readAllBytes());
                            }
                        }
                    }
                }
            }
        }
        for (String obf : map.classes.keySet()) {
            aliasInternal.put(obf, obfInternal(obf));
        }
        for (Map.Entry<String, String> e : map.classes.entrySet()) {
            String r = realInternal(e.getValue());
            if (r == null) {
                problems.add("class " + e.getKey() + ": no real class " + e.getValue());
            } else {
                aliasToReal.put(aliasInternal.get(e.getKey()), r);
            }
        }
    }

    /** The packages that hold real classes, dotted. */
    java.util.Set<String> packages() {
        java.util.Set<String> all = new java.util.HashSet<>();
        for (String c : real.keySet()) {
            int slash = c.lastIndexOf('/');
            all.add(slash < 0 ? "" : c.substring(0, slash).replace('/', '.'));
        }
        return all;
    }

    private String obfInternal(String obf) {
        int dot = obf.lastIndexOf('.');
        String outer = obf.substring(0, dot);
        if (map.classes.containsKey(outer)) {
            return obfInternal(outer) + "$" + obf.substring(dot + 1);
        }
        return obf.replace('.', '/');
    }

    /** The internal name of a real class written with dots, nested ones too; null where there is none. */
    String realInternal(String canonical) {
        String name = canonical.replace('.', '/');
        while (true) {
            if (real.containsKey(name)) {
                return name;
            }
            int slash = name.lastIndexOf('/');
            if (slash < 0) {
                return null;
            }
            // A name that is not found is tried again with its last slash turned into a
            // nested-class dollar: a.b.C.D is tried as a/b/C/D, then a/b/C$D, then a/b$C$D, until
            // no slash is left and null is returned.
            name = name.substring(0, slash) + "$" + name.substring(slash + 1);
        }
    }

    /** The descriptor of a parameter type as the map writes it. */
    String descriptor(String type) {
        if (type.endsWith("[]")) {
            return "[" + descriptor(type.substring(0, type.length() - 2));
        }
        switch (type) {
            case "int": return "I";
            case "long": return "J";
            case "float": return "F";
            case "double": return "D";
            case "boolean": return "Z";
            case "byte": return "B";
            case "char": return "C";
            case "short": return "S";
            default:
                String r = realInternal(type);
                return "L" + (r != null ? r : type.replace('.', '/')) + ";";
        }
    }

    private ClassNode node(String internal) {
        ClassNode n = new ClassNode();
        new ClassReader(real.get(internal)).accept(n, ClassReader.SKIP_CODE);
        return n;
    }

    /** The method named realName with these parameters, in owner or its superclasses. */
    private MethodNode findMethod(String owner, String realName, String params) {
        for (String c = owner; c != null && real.containsKey(c); ) {
            ClassNode n = node(c);
            for (MethodNode m : n.methods) {
                // params ends with ')', so this prefix match fixes the parameter list exactly and
                // accepts any return type: "(I)" matches "(I)V" but not "(IF)V".
                if (m.name.equals(realName) && m.desc.startsWith(params)) {
                    return m;
                }
            }
            for (String itf : n.interfaces) {
                MethodNode m = findMethod(itf, realName, params);
                if (m != null) {
                    return m;
                }
            }
            c = n.superName;
        }
        return null;
    }

    private FieldNode findField(String owner, String realName) {
        for (String c = owner; c != null && real.containsKey(c); ) {
            ClassNode n = node(c);
            for (FieldNode f : n.fields) {
                if (f.name.equals(realName)) {
                    return f;
                }
            }
            for (String itf : n.interfaces) {
                FieldNode f = findField(itf, realName);
                if (f != null) {
                    return f;
                }
            }
            c = n.superName;
        }
        return null;
    }

    void write(Path out) throws IOException {
        Map<String, List<MethodNode>> addMethods = new HashMap<>();
        Map<String, List<FieldNode>> addFields = new HashMap<>();
        for (NameMap.Member m : map.methods) {
            String owner = realInternal(m.owner);
            if (owner == null) {
                problems.add("method " + m + ": no real class " + m.owner);
                continue;
            }
            StringBuilder params = new StringBuilder("(");
            for (String p : m.params) {
                params.append(descriptor(p));
            }
            params.append(')');
            MethodNode target = findMethod(owner, m.realName, params.toString());
            if (target == null) {
                problems.add("method " + m + ": no real method " + m.realName + params);
                continue;
            }
            boolean itf = (node(owner).access & Opcodes.ACC_INTERFACE) != 0;
            // Unlike the real member, the alias has no code: abstract, native and final are
            // dropped, and on an interface it is made public, so it stands there as a default
            // method with no body.
            int access = target.access & ~(Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE | Opcodes.ACC_FINAL);
            if (itf) {
                access |= Opcodes.ACC_PUBLIC;
            }
            MethodNode alias = new MethodNode(access, m.name, target.desc, target.signature,
                    target.exceptions.toArray(new String[0]));
            addMethods.computeIfAbsent(owner, k -> new ArrayList<>()).add(alias);
        }
        for (NameMap.Member f : map.fields) {
            String owner = realInternal(f.owner);
            FieldNode target = owner == null ? null : findField(owner, f.realName);
            if (target == null) {
                problems.add("field " + f + ": no real field");
                continue;
            }
            if (findField(owner, f.name) != null) {
                // The real class has a field of that name (Color.g, an instance float, against the old static
                // Color.g, BLUE): keep the real one; the rewriter renames the alias only where it is read statically.
                staticOnly.add(f.key());
                continue;
            }
            addFields.computeIfAbsent(owner, k -> new ArrayList<>())
                    .add(new FieldNode(target.access, f.name, target.desc, target.signature, target.value));
        }

        try (OutputStream os = Files.newOutputStream(out); JarOutputStream jar = new JarOutputStream(os)) {
            for (Map.Entry<String, byte[]> e : real.entrySet()) {
                byte[] bytes = e.getValue();
                List<MethodNode> ms = addMethods.get(e.getKey());
                List<FieldNode> fs = addFields.get(e.getKey());
                if (ms != null || fs != null) {
                    bytes = withMembers(bytes, ms, fs);
                }
                put(jar, e.getKey(), bytes);
            }
            Map<String, List<String[]>> inner = new HashMap<>();
            for (String obf : map.classes.keySet()) {
                String a = aliasInternal.get(obf);
                int dollar = a.lastIndexOf('$');
                if (dollar > 0) {
                    String[] entry = {a, a.substring(0, dollar), a.substring(dollar + 1)};
                    inner.computeIfAbsent(a, k -> new ArrayList<>()).add(entry);
                    inner.computeIfAbsent(entry[1], k -> new ArrayList<>()).add(entry);
                }
            }
            for (String obf : map.classes.keySet()) {
                String a = aliasInternal.get(obf);
                String r = aliasToReal.get(a);
                if (r != null) {
                    put(jar, a, aliasClass(a, r, inner.getOrDefault(a, List.of())));
                }
            }
        }
    }

    private static void put(JarOutputStream jar, String internal, byte[] bytes) throws IOException {
        jar.putNextEntry(new JarEntry(internal + ".class"));
        jar.write(bytes);
        jar.closeEntry();
    }

    private byte[] withMembers(byte[] bytes, List<MethodNode> ms, List<FieldNode> fs) {
        ClassNode n = new ClassNode();
        new ClassReader(bytes).accept(n, ClassReader.SKIP_CODE);
        n.version = Math.max(n.version, Opcodes.V1_8); // interfaces get default methods
        if (fs != null) {
            for (FieldNode f : fs) {
                n.fields.removeIf(old -> old.name.equals(f.name));
                n.fields.add(f);
            }
        }
        if (ms != null) {
            for (MethodNode m : ms) {
                n.methods.removeIf(old -> old.name.equals(m.name) && old.desc.equals(m.desc));
                n.methods.add(m);
            }
        }
        ClassWriter w = new ClassWriter(0);
        n.accept(w);
        return w.toByteArray();
    }

    private byte[] aliasClass(String alias, String realName, List<String[]> inners) {
        ClassNode r = node(realName);
        boolean itf = (r.access & Opcodes.ACC_INTERFACE) != 0;
        int access = Opcodes.ACC_PUBLIC | (itf ? Opcodes.ACC_INTERFACE | Opcodes.ACC_ABSTRACT : Opcodes.ACC_SUPER)
                | (r.access & Opcodes.ACC_ABSTRACT);
        String signature = null;
        if (r.signature != null && r.signature.startsWith("<")) {
            List<String> vars = new ArrayList<>();
            new SignatureReader(r.signature).accept(new SignatureVisitor(Opcodes.ASM9) {
                @Override
                public void visitFormalTypeParameter(String name) {
                    vars.add(name);
                }
            });
            String formal = formalPart(r.signature);
            StringBuilder sup = new StringBuilder("L").append(realName).append('<');
            for (String v : vars) {
                sup.append('T').append(v).append(';');
            }
            sup.append(">;");
            // Example: a real signature <T:Ljava/lang/Object;>Ljava/lang/Object; gives the alias
            // <T:Ljava/lang/Object;>LrealName<TT;>;, which passes its own type variable on to the
            // real class; an interface alias puts Object as its superclass ahead of the real
            // interface.
            signature = formal + (itf ? "Ljava/lang/Object;" : "") + sup;
        }
        ClassWriter w = new ClassWriter(0);
        w.visit(Opcodes.V1_8, access, alias, signature, itf ? "java/lang/Object" : realName,
                itf ? new String[] {realName} : null);
        int realDollar = realName.lastIndexOf('$');
        if (realDollar > 0) {
            w.visitInnerClass(realName, realName.substring(0, realDollar), realName.substring(realDollar + 1),
                    innerAccess(realName));
        }
        for (String[] in : inners) {
            String target = aliasToReal.get(in[0]);
            int acc = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
            if (target != null && (node(target).access & Opcodes.ACC_INTERFACE) != 0) {
                acc |= Opcodes.ACC_INTERFACE | Opcodes.ACC_ABSTRACT;
            }
            w.visitInnerClass(in[0], in[1], in[2], acc);
        }
        // Only public and protected constructors are copied, without code, and an interface alias
        // gets none; every other member reaches the alias by inheritance from the real type.
        if (!itf) {
            for (MethodNode m : r.methods) {
                if (m.name.equals("<init>") && (m.access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED)) != 0) {
                    MethodVisitor mv = w.visitMethod(m.access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED
                            | Opcodes.ACC_VARARGS), "<init>", m.desc, m.signature,
                            m.exceptions.toArray(new String[0]));
                    mv.visitEnd();
                }
            }
        }
        w.visitEnd();
        return w.toByteArray();
    }

    private int innerAccess(String realName) {
        ClassNode n = node(realName);
        for (org.objectweb.asm.tree.InnerClassNode ic : n.innerClasses) {
            if (ic.name.equals(realName)) {
                return ic.access;
            }
        }
        return Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
    }

    /** The formal type parameters of a class signature, with their brackets. */
    private static String formalPart(String signature) {
        int depth = 0;
        for (int i = 0; i < signature.length(); i++) {
            char c = signature.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
                if (depth == 0) {
                    return signature.substring(0, i + 1);
                }
            }
        }
        return "";
    }
}
