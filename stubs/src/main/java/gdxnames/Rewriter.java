package gdxnames;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.IdentifierTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MemberReferenceTree;
import com.sun.source.tree.MemberSelectTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

/**
 * Steps b and c of the name map: attributes the sources against the API jar (errors are expected and ignored),
 * then writes a copy of them in which every identifier that resolved to an alias class or member, and every
 * method that overrides an alias method (matched by name and real parameter types) with every call of it,
 * carries its real name. Alias classes become their real fully qualified names; lines stay where they are.
 */
final class Rewriter {

    private final NameMap map;
    private final Set<String> realPackages;
    private final Set<String> staticOnly;
    private final Map<String, String> classReal = new HashMap<>();
    private final Map<String, String> methodReal = new HashMap<>();
    private final Map<String, String> fieldReal = new HashMap<>();
    /** Alias methods by owner and name, for calls javac could not resolve. */
    private final Map<String, List<NameMap.Member>> methodsByName = new HashMap<>();
    /** Project methods that override an alias method, with their real names. */
    private final Map<ExecutableElement, String> projectRenames = new HashMap<>();
    private final Map<String, String> projectRenameKeys = new HashMap<>();
    private final Map<String, List<String>> unmapped = new TreeMap<>();

    private Trees trees;
    private Types types;

    Rewriter(NameMap map, Set<String> realPackages, Set<String> staticOnly) {
        this.map = map;
        this.realPackages = realPackages;
        this.staticOnly = staticOnly;
        classReal.putAll(map.classes);
        for (NameMap.Member m : map.methods) {
            methodReal.put(m.key(), m.realName);
            methodsByName.computeIfAbsent(m.owner + "#" + m.name, k -> new ArrayList<>()).add(m);
        }
        for (NameMap.Member f : map.fields) {
            fieldReal.put(f.key(), f.realName);
        }
    }

    /** Attributes all sources and writes the rewritten copies of those under srcRoot to outDir. */
    int run(Path srcRoot, List<Path> sources, String classpath, Path outDir, Path report) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<>();
        StandardJavaFileManager fm = javac.getStandardFileManager(diags, Locale.ROOT, StandardCharsets.UTF_8);
        List<String> options = List.of("-classpath", classpath, "-proc:none", "-encoding", "UTF-8",
                "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW", "-Xmaxerrs", "1000000",
                "-source", "17", "-nowarn");
        JavacTask task = (JavacTask) javac.getTask(null, fm, diags, options, null,
                fm.getJavaFileObjectsFromPaths(sources));
        trees = Trees.instance(task);
        types = task.getTypes();
        List<CompilationUnitTree> units = new ArrayList<>();
        for (CompilationUnitTree cu : task.parse()) {
            units.add(cu);
        }
        task.analyze();

        // Overrides first, to a fixed point, so that calls and sub-overrides anywhere see them.
        int before;
        do {
            before = projectRenames.size();
            for (CompilationUnitTree cu : units) {
                new TreePathScanner<Void, Void>() {
                    @Override
                    public Void visitMethod(MethodTree node, Void v) {
                        Element e = trees.getElement(getCurrentPath());
                        if (e instanceof ExecutableElement && !projectRenames.containsKey(e)) {
                            String real = overridden((ExecutableElement) e);
                            if (real != null && !real.equals(e.getSimpleName().toString())) {
                                projectRenames.put((ExecutableElement) e, real);
                                projectRenameKeys.put(key((ExecutableElement) e), real);
                            }
                        }
                        return super.visitMethod(node, v);
                    }
                }.scan(cu, null);
            }
        } while (projectRenames.size() != before);
        for (CompilationUnitTree cu : units) {
            new TreePathScanner<Void, Void>() {
                @Override
                public Void visitMethod(MethodTree node, Void v) {
                    Element e = trees.getElement(getCurrentPath());
                    String n = node.getName().toString();
                    if (e instanceof ExecutableElement && !projectRenames.containsKey(e)
                            && n.matches("[a-z][a-z]?(_\\d)?") && e.getEnclosingElement() instanceof TypeElement) {
                        Set<TypeElement> sup = supertypes((TypeElement) e.getEnclosingElement());
                        if (!firstLibrary(sup).equals("?")) {
                            note(firstLibrary(sup) + " overridden? " + n + params((ExecutableElement) e),
                                    getCurrentPath());
                        }
                    }
                    return super.visitMethod(node, v);
                }
            }.scan(cu, null);
        }

        int files = 0;
        for (CompilationUnitTree cu : units) {
            Path file = Path.of(cu.getSourceFile().toUri());
            if (!file.startsWith(srcRoot)) {
                continue;
            }
            String text = cu.getSourceFile().getCharContent(true).toString();
            TreeMap<Integer, int[]> spans = new TreeMap<>();
            Map<Integer, String> replacements = new HashMap<>();
            new Scanner(cu, text, spans, replacements).scan(cu, null);
            StringBuilder out = new StringBuilder(text);
            for (Integer start : spans.descendingKeySet()) {
                out.replace(start, spans.get(start)[0], replacements.get(start));
            }
            Path target = outDir.resolve(srcRoot.relativize(file));
            Files.createDirectories(target.getParent());
            Files.writeString(target, out, StandardCharsets.UTF_8);
            files++;
        }

        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(report, StandardCharsets.UTF_8))) {
            w.println("# Alias names javac could not tie to a map entry (receiver is a libGDX class):");
            for (Map.Entry<String, List<String>> u : unmapped.entrySet()) {
                List<String> at = u.getValue();
                w.println("unmapped " + u.getKey() + " x" + at.size() + " " + at.subList(0, Math.min(3, at.size())));
            }
            w.println("# Attribution errors against the API jar (expected; the real gaps show in the compile):");
            for (Diagnostic<? extends JavaFileObject> d : diags.getDiagnostics()) {
                if (d.getKind() == Diagnostic.Kind.ERROR) {
                    String src = d.getSource() == null ? "" : Path.of(d.getSource().toUri()) + ":" + d.getLineNumber();
                    w.println(src + ": " + d.getMessage(Locale.ROOT).replace('\n', ' '));
                }
            }
        }
        return files;
    }

    // ---- names -------------------------------------------------------------------------------------------

    /** The real name of a type as the map writes parameter types: canonical, arrays as []. */
    private String typeName(TypeMirror t) {
        TypeMirror e = types.erasure(t);
        if (e.getKind() == TypeKind.ARRAY) {
            return typeName(((ArrayType) e).getComponentType()) + "[]";
        }
        if (e.getKind() == TypeKind.DECLARED) {
            String n = ((TypeElement) ((DeclaredType) e).asElement()).getQualifiedName().toString();
            return classReal.getOrDefault(n, n);
        }
        return e.toString();
    }

    private String owner(Element e) {
        Element o = e.getEnclosingElement();
        return o instanceof TypeElement ? ((TypeElement) o).getQualifiedName().toString() : "";
    }

    private String params(ExecutableElement m) {
        List<String> ps = new ArrayList<>();
        for (VariableElement p : m.getParameters()) {
            ps.add(typeName(p.asType()));
        }
        return "(" + String.join(",", ps) + ")";
    }

    private String key(ExecutableElement m) {
        return owner(m) + "#" + m.getSimpleName() + params(m);
    }

    /** The real name of a resolved method, or null where it is not an alias. */
    private String methodName(ExecutableElement m) {
        String real = methodReal.get(key(m));
        if (real == null) {
            real = projectRenames.get(m);
        }
        if (real == null) {
            real = projectRenameKeys.get(key(m));
        }
        return real;
    }

    /** The real name that a declared method takes when it overrides an alias method. */
    private String overridden(ExecutableElement m) {
        if (m.getKind() != ElementKind.METHOD || !(m.getEnclosingElement() instanceof TypeElement)) {
            return null;
        }
        String tail = "#" + m.getSimpleName() + params(m);
        for (TypeElement s : supertypes((TypeElement) m.getEnclosingElement())) {
            String k = s.getQualifiedName() + tail;
            String real = methodReal.get(k);
            if (real == null) {
                real = projectRenameKeys.get(k);
            }
            if (real != null) {
                return real;
            }
        }
        return null;
    }

    private Set<TypeElement> supertypes(TypeElement c) {
        Set<TypeElement> all = new LinkedHashSet<>();
        List<TypeMirror> todo = new ArrayList<>(types.directSupertypes(c.asType()));
        while (!todo.isEmpty()) {
            TypeMirror t = todo.remove(0);
            if (t.getKind() == TypeKind.DECLARED) {
                TypeElement te = (TypeElement) ((DeclaredType) t).asElement();
                if (all.add(te)) {
                    todo.addAll(types.directSupertypes(t));
                }
            }
        }
        return all;
    }

    private boolean isLibrary(TypeElement te) {
        String n = te.getQualifiedName().toString();
        return n.startsWith("com.badlogic.gdx.");
    }

    /** For a call javac could not resolve: the one real name of an alias method by name and arity. */
    private String guessMethod(TypeMirror receiver, String name, List<? extends ExpressionTree> args, TreePath at) {
        if (receiver == null || receiver.getKind() != TypeKind.DECLARED) {
            return null;
        }
        TypeElement te = (TypeElement) ((DeclaredType) receiver).asElement();
        Set<TypeElement> hierarchy = new LinkedHashSet<>();
        hierarchy.add(te);
        hierarchy.addAll(supertypes(te));
        Set<String> names = new HashSet<>();
        boolean library = false;
        for (TypeElement s : hierarchy) {
            library |= isLibrary(s);
            for (NameMap.Member m : methodsByName.getOrDefault(s.getQualifiedName() + "#" + name, List.of())) {
                if (m.params.size() == args.size() && fits(m.params, args, at)) {
                    names.add(m.realName);
                }
            }
            String prefix = s.getQualifiedName() + "#" + name + "(";
            for (Map.Entry<String, String> p : projectRenameKeys.entrySet()) {
                if (p.getKey().startsWith(prefix) && arity(p.getKey()) == args.size()) {
                    names.add(p.getValue());
                }
            }
        }
        if (names.size() == 1) {
            return names.iterator().next();
        }
        if (library) {
            List<String> argTypes = new ArrayList<>();
            for (ExpressionTree a : args) {
                TypeMirror t = trees.getTypeMirror(new TreePath(at, a));
                argTypes.add(t == null || t.getKind() == TypeKind.ERROR ? "?" : typeName(t));
            }
            note(firstLibrary(hierarchy) + " " + name + "(" + String.join(",", argTypes) + ")"
                    + (names.isEmpty() ? "" : " candidates " + names), at);
        }
        return null;
    }

    private String firstLibrary(Set<TypeElement> hierarchy) {
        for (TypeElement s : hierarchy) {
            if (isLibrary(s)) {
                String n = s.getQualifiedName().toString();
                return classReal.getOrDefault(n, n);
            }
        }
        return "?";
    }

    private void note(String what, TreePath at) {
        unmapped.computeIfAbsent(what, k -> new ArrayList<>()).add(where(at));
    }

    private static int arity(String key) {
        String inside = key.substring(key.indexOf('(') + 1, key.length() - 1);
        return inside.isEmpty() ? 0 : inside.split(",").length;
    }

    private boolean fits(List<String> params, List<? extends ExpressionTree> args, TreePath at) {
        for (int i = 0; i < params.size(); i++) {
            TypeMirror t = trees.getTypeMirror(new TreePath(at, args.get(i)));
            String want = params.get(i);
            if (t != null && t.getKind() == TypeKind.ERROR && isPrimitive(want)) {
                return false; // a missing class is a reference type
            }
            if (t == null || t.getKind() == TypeKind.ERROR || t.getKind() == TypeKind.NULL) {
                continue;
            }
            if (t.getKind().isPrimitive()) {
                if (!isPrimitive(want)) {
                    return false;
                }
                continue;
            }
            if (isPrimitive(want)) {
                return false;
            }
            if (t.getKind() == TypeKind.DECLARED && !want.endsWith("[]")) {
                String have = typeName(t);
                if (have.equals(want) || want.equals("java.lang.Object")) {
                    continue;
                }
                boolean sub = false;
                for (TypeElement s : supertypes((TypeElement) ((DeclaredType) t).asElement())) {
                    String sn = s.getQualifiedName().toString();
                    if (classReal.getOrDefault(sn, sn).equals(want)) {
                        sub = true;
                    }
                }
                if (!sub && !hasErrorSupertype(t)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasErrorSupertype(TypeMirror t) {
        for (TypeMirror s : types.directSupertypes(t)) {
            if (s.getKind() == TypeKind.ERROR) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPrimitive(String t) {
        return Set.of("int", "long", "float", "double", "boolean", "byte", "char", "short").contains(t);
    }

    private String guessField(TypeMirror receiver, String name, TreePath at) {
        if (receiver == null || receiver.getKind() != TypeKind.DECLARED) {
            return null;
        }
        TypeElement te = (TypeElement) ((DeclaredType) receiver).asElement();
        Set<TypeElement> hierarchy = new LinkedHashSet<>();
        hierarchy.add(te);
        hierarchy.addAll(supertypes(te));
        for (TypeElement s : hierarchy) {
            String real = fieldReal.get(s.getQualifiedName() + "#" + name);
            if (real != null) {
                return real;
            }
        }
        if (!firstLibrary(hierarchy).equals("?")) {
            note(firstLibrary(hierarchy) + " field " + name, at);
        }
        return null;
    }

    private String where(TreePath p) {
        CompilationUnitTree cu = p.getCompilationUnit();
        long pos = trees.getSourcePositions().getStartPosition(cu, p.getLeaf());
        return Path.of(cu.getSourceFile().toUri()).getFileName() + ":" + cu.getLineMap().getLineNumber(pos);
    }

    // ---- the rewriting scan ------------------------------------------------------------------------------

    private final class Scanner extends TreePathScanner<Void, Void> {
        private final CompilationUnitTree cu;
        private final String text;
        private final SourcePositions pos;
        private final TreeMap<Integer, int[]> spans;
        private final Map<Integer, String> replacements;

        Scanner(CompilationUnitTree cu, String text, TreeMap<Integer, int[]> spans, Map<Integer, String> repl) {
            this.cu = cu;
            this.text = text;
            this.pos = trees.getSourcePositions();
            this.spans = spans;
            this.replacements = repl;
        }

        private void edit(int start, int end, String with) {
            if (start < 0 || end < start || text.substring(start, end).equals(with)) {
                return;
            }
            spans.put(start, new int[] {end});
            replacements.put(start, with);
        }

        private int start(Tree t) {
            return (int) pos.getStartPosition(cu, t);
        }

        private int end(Tree t) {
            return (int) pos.getEndPosition(cu, t);
        }

        /** Renames the name that ends a member select or member reference. */
        private void editTail(Tree t, String name, String with) {
            int end = end(t);
            if (end > 0 && text.startsWith(name, end - name.length())) {
                edit(end - name.length(), end, with);
            }
        }

        private String realClass(Element e) {
            if (e instanceof TypeElement) {
                return classReal.get(((TypeElement) e).getQualifiedName().toString());
            }
            return null;
        }

        private String memberName(Element e) {
            if (e instanceof ExecutableElement) {
                return methodName((ExecutableElement) e);
            }
            if (e instanceof VariableElement && (e.getKind() == ElementKind.FIELD
                    || e.getKind() == ElementKind.ENUM_CONSTANT)) {
                String key = owner(e) + "#" + e.getSimpleName();
                if (staticOnly.contains(key) && !(getCurrentPath().getLeaf() instanceof MemberSelectTree
                        && trees.getElement(new TreePath(getCurrentPath(),
                        ((MemberSelectTree) getCurrentPath().getLeaf()).getExpression())) instanceof TypeElement)) {
                    return null;
                }
                return fieldReal.get(key);
            }
            return null;
        }

        private boolean unresolved(Element e) {
            return e == null || e.asType() == null || e.asType().getKind() == TypeKind.ERROR;
        }

        @Override
        public Void visitImport(ImportTree node, Void v) {
            Tree q = node.getQualifiedIdentifier();
            if (!(q instanceof MemberSelectTree)) {
                return null;
            }
            MemberSelectTree ms = (MemberSelectTree) q;
            TreePath qp = new TreePath(getCurrentPath(), q);
            if (!node.isStatic()) {
                Element e = trees.getElement(qp);
                boolean star = ms.getIdentifier().contentEquals("*");
                String name = star ? ms.getExpression().toString() : q.toString();
                if (realClass(e) != null || classReal.containsKey(name)
                        || (star && !realPackages.contains(name) && aliasPackage(name))) {
                    edit(start(node), end(node), "");
                }
                return null;
            }
            ExpressionTree cls = ms.getExpression();
            String real = classReal.get(cls.toString());
            if (real != null) {
                edit(start(cls), end(cls), real);
                String member = ms.getIdentifier().toString();
                if (!member.equals("*")) {
                    String f = fieldReal.get(real + "#" + member);
                    List<NameMap.Member> ms2 = methodsByName.get(real + "#" + member);
                    String with = f != null ? f : ms2 != null ? ms2.get(0).realName : null;
                    if (with != null) {
                        editTail(q, member, with);
                    }
                }
            }
            return null;
        }

        private boolean aliasPackage(String pkg) {
            for (String obf : classReal.keySet()) {
                if (obf.startsWith(pkg + ".")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Void visitIdentifier(IdentifierTree node, Void v) {
            Element e = trees.getElement(getCurrentPath());
            String real = realClass(e);
            if (real != null) {
                edit(start(node), end(node), real);
                return null;
            }
            String member = memberName(e);
            Tree parent = getCurrentPath().getParentPath().getLeaf();
            if (parent instanceof MethodInvocationTree && ((MethodInvocationTree) parent).getMethodSelect() == node
                    && (member == null ? unresolved(e) : hasErrorArgument((MethodInvocationTree) parent))) {
                String guess = guessMethod(enclosingType(), node.getName().toString(),
                        ((MethodInvocationTree) parent).getArguments(), getCurrentPath().getParentPath());
                member = guess; // where javac's pick is doubtful and no single alias fits, the name stays
            }
            if (member != null) {
                edit(start(node), end(node), member);
            }
            return null;
        }

        /** javac's pick among overloads is unreliable where an argument's type is missing. */
        private boolean hasErrorArgument(MethodInvocationTree call) {
            for (ExpressionTree a : call.getArguments()) {
                TypeMirror t = trees.getTypeMirror(new TreePath(getCurrentPath(), a));
                if (t != null && t.getKind() == TypeKind.ERROR) {
                    return true;
                }
            }
            return false;
        }

        private TypeMirror enclosingType() {
            for (TreePath p = getCurrentPath(); p != null; p = p.getParentPath()) {
                if (p.getLeaf() instanceof ClassTree) {
                    Element c = trees.getElement(p);
                    return c == null ? null : c.asType();
                }
            }
            return null;
        }

        @Override
        public Void visitMemberSelect(MemberSelectTree node, Void v) {
            Element e = trees.getElement(getCurrentPath());
            String real = realClass(e);
            if (real != null) {
                edit(start(node), end(node), real);
                return null;
            }
            String name = node.getIdentifier().toString();
            String member = memberName(e);
            TreePath parentPath = getCurrentPath().getParentPath();
            Tree parent = parentPath.getLeaf();
            boolean call = parent instanceof MethodInvocationTree
                    && ((MethodInvocationTree) parent).getMethodSelect() == node;
            if (member == null ? unresolved(e) : call && hasErrorArgument((MethodInvocationTree) parent)) {
                TypeMirror recv = trees.getTypeMirror(new TreePath(getCurrentPath(), node.getExpression()));
                String guess = call
                        ? guessMethod(recv, name, ((MethodInvocationTree) parent).getArguments(), parentPath)
                        : guessField(recv, name, getCurrentPath());
                member = guess; // where javac's pick is doubtful and no single alias fits, the name stays
            }
            if (member != null) {
                editTail(node, name, member);
            }
            return super.visitMemberSelect(node, v);
        }

        @Override
        public Void visitMemberReference(MemberReferenceTree node, Void v) {
            String member = memberName(trees.getElement(getCurrentPath()));
            if (member != null) {
                editTail(node, node.getName().toString(), member);
            }
            return super.visitMemberReference(node, v);
        }

        @Override
        public Void visitMethod(MethodTree node, Void v) {
            Element e = trees.getElement(getCurrentPath());
            String real = e instanceof ExecutableElement ? projectRenames.get(e) : null;
            if (real != null && node.getReturnType() != null) {
                String name = node.getName().toString();
                int from = end(node.getReturnType());
                int i = from;
                while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
                if (text.startsWith(name, i)) {
                    edit(i, i + name.length(), real);
                }
            }
            return super.visitMethod(node, v);
        }
    }
}
