// Stand-in for Mixin's class transformer: merges mixin classes (ASM trees) into one target class.
package host.mixin;

import static org.objectweb.asm.Opcodes.*;
import java.util.*;
import java.util.function.Predicate;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

/**
 * Supports @Shadow fields/methods, @Unique fields, @Inject at HEAD/RETURN/TAIL (cancellable, static or instance),
 * @ModifyVariable(HEAD, argsOnly) with @Local(argsOnly) extras, @Accessor (@Mutable setters)/@Invoker interfaces.
 * Private methods are copied as mixin$<Mixin>$<name>; stack-map frames are kept (expanded), so no class loads while
 * transforming.
 */
final class Merge {
    static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    static final String MODIFY_VARIABLE = "Lorg/spongepowered/asm/mixin/injection/ModifyVariable;";
    static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
    static final String MUTABLE = "Lorg/spongepowered/asm/mixin/Mutable;";
    static final String LOCAL = "Lcom/llamalad7/mixinextras/sugar/Local;";

    /** Where to inject into a target method: its original first instruction and returns, taken before any change. */
    private record Site(AbstractInsnNode head, List<AbstractInsnNode> returns) {}

    private final ClassNode target;
    private final Map<MethodNode, Site> sites = new HashMap<>();
    private ClassNode mixin;

    Merge(ClassNode target) { this.target = target; }

    void apply(ClassNode mixin) {
        this.mixin = mixin;
        if ((mixin.access & ACC_INTERFACE) != 0) {
            accessors();
            return;
        }
        for (String itf : mixin.interfaces) if (!target.interfaces.contains(itf)) target.interfaces.add(itf);
        for (FieldNode f : mixin.fields) {
            FieldNode own = field(f.name);
            if (has(f.visibleAnnotations, f.invisibleAnnotations, SHADOW)) {
                if (own == null || !own.desc.equals(f.desc)) err(null, "@Shadow field " + f.name + " " + f.desc + " is not declared in the target");
            } else if (own != null) {
                err(null, "field " + f.name + " already exists in the target");
            } else {
                target.fields.add(new FieldNode(f.access, f.name, f.desc, f.signature, f.value));
            }
        }
        String simple = mixin.name.substring(mixin.name.lastIndexOf('/') + 1);
        Map<String, String> renamed = new HashMap<>();
        for (MethodNode m : mixin.methods) {
            if ((m.access & ACC_PRIVATE) != 0 && !m.name.startsWith("<")) renamed.put(m.name, "mixin$" + simple + "$" + m.name);
        }
        for (MethodNode m : mixin.methods) {
            if (m.name.startsWith("<")) {
                for (AbstractInsnNode i : m.instructions) {
                    if (i.getOpcode() == PUTFIELD || i.getOpcode() == PUTSTATIC) {
                        // Any field store in a mixin constructor or static initializer is rejected
                        // here, whereas Mixin merges a mixin's field initializers into the
                        // target's constructors and static initializer.
                        err(m, "field initializers / constructor code in a mixin are not supported");
                        break;
                    }
                }
                continue;
            }
            if ((m.access & ACC_ABSTRACT) != 0 || has(m.visibleAnnotations, m.invisibleAnnotations, SHADOW)) continue;
            String name = renamed.getOrDefault(m.name, m.name);
            if (method(name, m.desc) != null) {
                err(m, "method " + name + m.desc + " already exists in the target");
                continue;
            }
            MethodNode copy = new MethodNode(m.access, name, m.desc, m.signature, m.exceptions.toArray(new String[0]));
            m.accept(new Remap(copy, renamed));
            copy.visibleAnnotations = copy.invisibleAnnotations = null;
            copy.visibleParameterAnnotations = copy.invisibleParameterAnnotations = null;
            target.methods.add(copy);
            AnnotationNode a;
            if ((a = ann(m.visibleAnnotations, m.invisibleAnnotations, INJECT)) != null) inject(copy, a);
            else if ((a = ann(m.visibleAnnotations, m.invisibleAnnotations, MODIFY_VARIABLE)) != null) modifyVariable(m, copy, a);
        }
    }

    // ---- @Inject

    private void inject(MethodNode h, AnnotationNode a) {
        Type[] hp = Type.getArgumentTypes(h.desc);
        String ci = hp.length == 0 ? "" : hp[hp.length - 1].getInternalName();
        // This stub needs the callback as the very last parameter; Mixin also lets captured locals
        // follow the CallbackInfo when local capture is requested.
        if (!ci.equals(CI) && !ci.equals(CIR)) {
            err(h, "an @Inject handler's last parameter must be CallbackInfo or CallbackInfoReturnable");
            return;
        }
        Type[] lead = Arrays.copyOf(hp, hp.length - 1);
        MethodNode tm = find(a, h, ts -> lead.length == 0 || Arrays.equals(ts, lead));
        if (tm == null || !injectable(tm, h)) return;
        Type ret = Type.getReturnType(tm.desc);
        boolean value = ret.getSort() != Type.VOID;
        if (value != ci.equals(CIR)) {
            err(h, "takes " + ci.substring(ci.lastIndexOf('/') + 1) + " but the target returns " + ret.getClassName());
            return;
        }
        if (lead.length > 0 && !Arrays.equals(lead, Type.getArgumentTypes(tm.desc))) {
            err(h, "parameters " + Arrays.toString(lead) + " do not match the target's " + tm.name + tm.desc);
            return;
        }
        boolean cancellable = Boolean.TRUE.equals(val(a, "cancellable"));
        String at = at(a);
        Site site = site(tm);
        if (at.equals("HEAD")) {
            InsnList l = new InsnList();
            int c = callback(tm, l, ret, -1, cancellable);
            call(l, tm, h, lead.length > 0, c);
            if (cancellable) {
                LabelNode go = new LabelNode(new Label());
                l.add(new VarInsnNode(ALOAD, c));
                l.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
                l.add(new JumpInsnNode(IFEQ, go));
                if (value) returnValue(l, c, ret);
                l.add(new InsnNode(ret.getOpcode(IRETURN)));
                l.add(go);
                Object[] locals = entryLocals(tm);
                l.add(new FrameNode(F_NEW, locals.length, locals, 0, new Object[0]));
                l.add(new InsnNode(NOP)); // keeps this frame apart from a frame the original code may have at offset 0
            }
            tm.instructions.insertBefore(site.head(), l);
        } else if (at.equals("RETURN") || at.equals("TAIL")) {
            List<AbstractInsnNode> returns = site.returns();
            if (at.equals("TAIL") && !returns.isEmpty()) returns = returns.subList(returns.size() - 1, returns.size());
            if (returns.isEmpty()) err(h, "target " + tm.name + " has no return instruction");
            int v = value ? local(tm, ret.getSize()) : -1;
            for (AbstractInsnNode r : returns) {
                // Branch-free: CIR starts with the return value and setReturnValue cancels, so a cancellable
                // injection returns getReturnValue(); a non-cancellable one returns the original value.
                InsnList l = new InsnList();
                if (value) l.add(new VarInsnNode(ret.getOpcode(ISTORE), v));
                int c = callback(tm, l, ret, v, cancellable);
                call(l, tm, h, lead.length > 0, c);
                if (value && cancellable) returnValue(l, c, ret);
                else if (value) l.add(new VarInsnNode(ret.getOpcode(ILOAD), v));
                tm.instructions.insertBefore(r, l);
            }
        } else {
            // Only HEAD, RETURN and TAIL are handled in this stub; Mixin's @At also accepts other
            // injection points such as INVOKE and FIELD, which end in this error here.
            err(h, "unsupported @At(\"" + at + "\") (HEAD, RETURN, TAIL only)");
            return;
        }
        MixinAgent.debug("@Inject " + simpleName() + "." + h.name + " -> " + target.name + "." + tm.name + " @" + at);
    }

    /** new CallbackInfo(name, cancellable) or new CallbackInfoReturnable(name, cancellable[, boxed value]) into a new local. */
    private int callback(MethodNode tm, InsnList l, Type ret, int valueSlot, boolean cancellable) {
        String type = ret.getSort() == Type.VOID ? CI : CIR;
        l.add(new TypeInsnNode(NEW, type));
        l.add(new InsnNode(DUP));
        l.add(new LdcInsnNode(tm.name));
        l.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        String desc = "(Ljava/lang/String;Z)V";
        if (valueSlot >= 0) {
            l.add(new VarInsnNode(ret.getOpcode(ILOAD), valueSlot));
            box(l, ret);
            desc = "(Ljava/lang/String;ZLjava/lang/Object;)V";
        }
        l.add(new MethodInsnNode(INVOKESPECIAL, type, "<init>", desc, false));
        int slot = local(tm, 1);
        l.add(new VarInsnNode(ASTORE, slot));
        return slot;
    }

    private void returnValue(InsnList l, int c, Type ret) {
        l.add(new VarInsnNode(ALOAD, c));
        l.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
        unbox(l, ret);
    }

    /** [this], [the target's arguments], [callback], invoke the copied handler. */
    private void call(InsnList l, MethodNode tm, MethodNode h, boolean args, int c) {
        if ((h.access & ACC_STATIC) == 0) l.add(new VarInsnNode(ALOAD, 0));
        if (args) loadArgs(l, tm.desc, (tm.access & ACC_STATIC) == 0 ? 1 : 0);
        if (c >= 0) l.add(new VarInsnNode(ALOAD, c));
        invoke(l, h);
    }

    /** Calls a method of the target (static, private or virtual). */
    private void invoke(InsnList l, MethodNode m) {
        int op = (m.access & ACC_STATIC) != 0 ? INVOKESTATIC : (m.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        l.add(new MethodInsnNode(op, target.name, m.name, m.desc, (target.access & ACC_INTERFACE) != 0));
    }

    /** Loads the arguments of a method descriptor from slot on. */
    private static void loadArgs(InsnList l, String desc, int slot) {
        for (Type t : Type.getArgumentTypes(desc)) {
            l.add(new VarInsnNode(t.getOpcode(ILOAD), slot));
            slot += t.getSize();
        }
    }

    // ---- @ModifyVariable

    private void modifyVariable(MethodNode orig, MethodNode h, AnnotationNode a) {
        Type[] hp = Type.getArgumentTypes(h.desc);
        Type var = Type.getReturnType(h.desc);
        if (hp.length == 0 || !hp[0].equals(var)) {
            err(h, "a @ModifyVariable handler takes and returns the variable's type");
            return;
        }
        // This stub accepts only HEAD with argsOnly; Mixin's @ModifyVariable also targets other
        // injection points and ordinary locals, chosen by ordinal, index or name.
        if (!Boolean.TRUE.equals(val(a, "argsOnly")) || !"HEAD".equals(at(a))) {
            err(h, "only @ModifyVariable(at = @At(\"HEAD\"), argsOnly = true) is supported");
            return;
        }
        MethodNode tm = find(a, h, ts -> Arrays.asList(ts).contains(var));
        if (tm == null || !injectable(tm, h)) return;
        // argSlot takes the first target argument of the handler's type, whereas Mixin's implicit
        // matching requires exactly one candidate variable of that type and fails otherwise.
        int slot = argSlot(tm, var);
        if (slot < 0) {
            err(h, "target " + tm.name + tm.desc + " has no " + var.getClassName() + " argument");
            return;
        }
        InsnList l = new InsnList();
        if ((h.access & ACC_STATIC) == 0) l.add(new VarInsnNode(ALOAD, 0));
        l.add(new VarInsnNode(var.getOpcode(ILOAD), slot));
        for (int i = 1; i < hp.length; i++) {
            int s = argSlot(tm, hp[i]);
            if (!has(param(orig.visibleParameterAnnotations, i), param(orig.invisibleParameterAnnotations, i), LOCAL) || s < 0) {
                err(h, "parameter " + i + " (" + hp[i].getClassName() + ") must be @Local(argsOnly = true) of a target argument type");
                return;
            }
            l.add(new VarInsnNode(hp[i].getOpcode(ILOAD), s));
        }
        invoke(l, h);
        l.add(new VarInsnNode(var.getOpcode(ISTORE), slot));
        tm.instructions.insertBefore(site(tm).head(), l);
        MixinAgent.debug("@ModifyVariable " + simpleName() + "." + h.name + " -> " + target.name + "." + tm.name + " arg slot " + slot);
    }

    /** The local slot of the target's first argument of that type, or -1. */
    private static int argSlot(MethodNode tm, Type type) {
        int slot = (tm.access & ACC_STATIC) == 0 ? 1 : 0;
        for (Type t : Type.getArgumentTypes(tm.desc)) {
            if (t.equals(type)) return slot;
            slot += t.getSize();
        }
        return -1;
    }

    // ---- @Accessor / @Invoker

    private void accessors() {
        if (!target.interfaces.contains(mixin.name)) target.interfaces.add(mixin.name);
        for (MethodNode m : mixin.methods) {
            if ((m.access & ACC_ABSTRACT) == 0) continue; // default and static methods stay in the interface
            AnnotationNode acc = ann(m.visibleAnnotations, m.invisibleAnnotations, ACCESSOR);
            AnnotationNode inv = ann(m.visibleAnnotations, m.invisibleAnnotations, INVOKER);
            if (acc == null && inv == null) {
                err(m, "abstract method without @Accessor or @Invoker");
                continue;
            }
            if (method(m.name, m.desc) != null) {
                err(m, "method " + m.name + m.desc + " already exists in the target");
                continue;
            }
            Type[] args = Type.getArgumentTypes(m.desc);
            Type ret = Type.getReturnType(m.desc);
            MethodNode g = new MethodNode(ACC_PUBLIC | ACC_SYNTHETIC, m.name, m.desc, null, null);
            InsnList l = g.instructions;
            if (acc != null) {
                String name = val(acc, "value") instanceof String s && !s.isEmpty() ? s : strip(m.name, "get", "is", "set");
                FieldNode f = field(name);
                boolean getter = args.length == 0 && ret.getSort() != Type.VOID;
                Type ft = f == null ? null : Type.getType(f.desc);
                if (f == null || !(getter || args.length == 1 && ret.getSort() == Type.VOID)) {
                    err(m, f == null ? "@Accessor field " + name + " is not declared in the target" : "an @Accessor is a getter ()T or a setter (T)V");
                    continue;
                }
                Type vt = getter ? ret : args[0];
                if (!vt.equals(ft)) {
                    err(m, "@Accessor type " + vt.getClassName() + " differs from field " + name + "'s " + ft.getClassName());
                    continue;
                }
                boolean st = (f.access & ACC_STATIC) != 0;
                if (!st) l.add(new VarInsnNode(ALOAD, 0));
                if (!getter) {
                    l.add(new VarInsnNode(vt.getOpcode(ILOAD), 1));
                    // A setter for a final field without @Mutable still writes the field here with
                    // no check, whereas Mixin rejects such an accessor.
                    if (ann(m.visibleAnnotations, m.invisibleAnnotations, MUTABLE) != null) f.access &= ~ACC_FINAL;
                }
                l.add(new FieldInsnNode(getter ? (st ? GETSTATIC : GETFIELD) : (st ? PUTSTATIC : PUTFIELD), target.name, f.name, f.desc));
            } else {
                String name = val(inv, "value") instanceof String s && !s.isEmpty() ? s : strip(m.name, "call", "invoke");
                MethodNode tm = method(name, m.desc);
                if (tm == null) {
                    err(m, "@Invoker method " + name + m.desc + " is not declared in the target");
                    continue;
                }
                if ((tm.access & ACC_STATIC) == 0) l.add(new VarInsnNode(ALOAD, 0));
                loadArgs(l, m.desc, 1);
                invoke(l, tm);
            }
            l.add(new InsnNode(ret.getOpcode(IRETURN)));
            target.methods.add(g);
            MixinAgent.debug((acc != null ? "@Accessor " : "@Invoker ") + simpleName() + "." + m.name + " -> " + target.name);
        }
    }

    private static String strip(String name, String... prefixes) {
        for (String p : prefixes) {
            if (name.startsWith(p) && name.length() > p.length()) {
                return Character.toLowerCase(name.charAt(p.length())) + name.substring(p.length() + 1);
            }
        }
        return name;
    }

    // ---- target lookup

    private MethodNode find(AnnotationNode a, MethodNode h, Predicate<Type[]> fits) {
        List<?> specs = list(val(a, "method"));
        // This stub requires exactly one method spec; Mixin accepts an array of several target
        // methods and injects into each of them.
        if (specs.size() != 1) {
            err(h, "needs exactly one target method, got " + specs);
            return null;
        }
        String spec = (String) specs.get(0);
        int p = spec.indexOf('(');
        String name = p < 0 ? spec : spec.substring(0, p), desc = p < 0 ? null : spec.substring(p);
        List<MethodNode> found = target.methods.stream()
                .filter(m -> m.name.equals(name) && (desc == null || m.desc.equals(desc))).toList();
        if (found.size() > 1) found = found.stream().filter(m -> fits.test(Type.getArgumentTypes(m.desc))).toList();
        if (found.size() == 1) return found.get(0);
        err(h, found.isEmpty() ? "target method " + spec + " not found" : "target method " + spec + " is ambiguous (" + found.size() + " overloads fit)");
        return null;
    }

    private boolean injectable(MethodNode tm, MethodNode h) {
        // Constructors and static initializers are refused here, though Mixin allows @Inject into
        // a constructor at RETURN or TAIL and into the static initializer.
        if (tm.instructions.size() == 0 || tm.name.startsWith("<")) {
            err(h, "cannot inject into " + tm.name + " (no body, or a constructor/initializer)");
            return false;
        }
        if ((tm.access & ACC_STATIC) != 0 && (h.access & ACC_STATIC) == 0) {
            err(h, "the handler must be static for the static target " + tm.name);
            return false;
        }
        return true;
    }

    private Site site(MethodNode tm) {
        return sites.computeIfAbsent(tm, m -> {
            List<AbstractInsnNode> returns = new ArrayList<>();
            for (AbstractInsnNode i : m.instructions) if (i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN) returns.add(i);
            return new Site(m.instructions.getFirst(), returns);
        });
    }

    private Object[] entryLocals(MethodNode tm) {
        List<Object> l = new ArrayList<>();
        if ((tm.access & ACC_STATIC) == 0) l.add(target.name);
        for (Type t : Type.getArgumentTypes(tm.desc)) {
            l.add(switch (t.getSort()) {
                case Type.BOOLEAN, Type.CHAR, Type.BYTE, Type.SHORT, Type.INT -> INTEGER;
                case Type.FLOAT -> FLOAT;
                case Type.LONG -> LONG;
                case Type.DOUBLE -> DOUBLE;
                default -> t.getInternalName();
            });
        }
        return l.toArray();
    }

    private static int local(MethodNode tm, int size) {
        int slot = tm.maxLocals;
        tm.maxLocals += size;
        return slot;
    }

    private FieldNode field(String name) {
        for (FieldNode f : target.fields) if (f.name.equals(name)) return f;
        return null;
    }

    private MethodNode method(String name, String desc) {
        for (MethodNode m : target.methods) if (m.name.equals(name) && m.desc.equals(desc)) return m;
        return null;
    }

    // ---- boxing

    private static final String[] WRAPPERS = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};

    /** The wrapper class of a primitive type (Type's sorts 1..8), else null. */
    private static String wrapper(Type t) {
        return t.getSort() >= Type.BOOLEAN && t.getSort() <= Type.DOUBLE ? "java/lang/" + WRAPPERS[t.getSort()] : null;
    }

    private static void box(InsnList l, Type t) {
        String w = wrapper(t);
        if (w != null) l.add(new MethodInsnNode(INVOKESTATIC, w, "valueOf", "(" + t.getDescriptor() + ")L" + w + ";", false));
    }

    private static void unbox(InsnList l, Type t) {
        String w = wrapper(t);
        l.add(new TypeInsnNode(CHECKCAST, w == null ? t.getInternalName() : w));
        if (w != null) l.add(new MethodInsnNode(INVOKEVIRTUAL, w, t.getClassName() + "Value", "()" + t.getDescriptor(), false));
    }

    // ---- annotations

    static AnnotationNode ann(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : Arrays.asList(visible, invisible)) {
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        }
        return null;
    }

    static boolean has(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        return ann(visible, invisible, desc) != null;
    }

    private static List<AnnotationNode> param(List<AnnotationNode>[] params, int i) {
        return params != null && i < params.length ? params[i] : null;
    }

    static Object val(AnnotationNode a, String key) {
        if (a != null && a.values != null) {
            for (int i = 0; i < a.values.size(); i += 2) if (key.equals(a.values.get(i))) return a.values.get(i + 1);
        }
        return null;
    }

    static List<?> list(Object v) { return v == null ? List.of() : v instanceof List<?> l ? l : List.of(v); }

    /** The {@code value} of {@code at = @At(...)} (a single At or an array of one). */
    private static String at(AnnotationNode a) {
        List<?> ats = list(val(a, "at"));
        return ats.isEmpty() ? "?" : String.valueOf(val((AnnotationNode) ats.get(0), "value"));
    }

    private String simpleName() { return mixin.name.substring(mixin.name.lastIndexOf('/') + 1); }

    private void err(MethodNode m, String message) {
        String name = m == null ? "" : m.name.replace("mixin$" + simpleName() + "$", "") + ": ";
        // Errors are only recorded and printed, and the caller carries on with the remaining
        // members, whereas Mixin throws on an invalid mixin or injection.
        MixinAgent.error(mixin.name, target.name, name + message);
    }

    /** Copies mixin code into the target: the mixin's own name becomes the target's, renamed private methods follow. */
    private final class Remap extends MethodVisitor {
        private final Map<String, String> renamed;

        Remap(MethodVisitor out, Map<String, String> renamed) {
            super(ASM9, out);
            this.renamed = renamed;
        }

        private String own(String name) { return mixin.name.equals(name) ? target.name : name; }

        private String desc(String d) {
            return d == null ? null : d.replace("L" + mixin.name + ";", "L" + target.name + ";");
        }

        private String name(String owner, String name) {
            return mixin.name.equals(owner) ? renamed.getOrDefault(name, name) : name;
        }

        private Object constant(Object v) {
            if (v instanceof Type t) return Type.getType(desc(t.getDescriptor()));
            if (v instanceof Handle h) {
                return new Handle(h.getTag(), own(h.getOwner()), name(h.getOwner(), h.getName()), desc(h.getDesc()), h.isInterface());
            }
            return v;
        }

        private Object[] frame(Object[] items) {
            if (items == null) return null;
            Object[] out = items.clone();
            for (int i = 0; i < out.length; i++) if (mixin.name.equals(out[i])) out[i] = target.name;
            return out;
        }

        @Override
        public void visitFieldInsn(int op, String owner, String name, String d) {
            super.visitFieldInsn(op, own(owner), name, desc(d));
        }

        @Override
        public void visitMethodInsn(int op, String owner, String name, String d, boolean itf) {
            super.visitMethodInsn(op, own(owner), name(owner, name), desc(d), itf);
        }

        @Override public void visitTypeInsn(int op, String type) { super.visitTypeInsn(op, own(type)); }

        @Override public void visitLdcInsn(Object value) { super.visitLdcInsn(constant(value)); }

        @Override
        public void visitInvokeDynamicInsn(String name, String d, Handle bsm, Object... args) {
            Object[] mapped = new Object[args.length];
            for (int i = 0; i < args.length; i++) mapped[i] = constant(args[i]);
            super.visitInvokeDynamicInsn(name, desc(d), (Handle) constant(bsm), mapped);
        }

        @Override
        public void visitMultiANewArrayInsn(String d, int dims) { super.visitMultiANewArrayInsn(desc(d), dims); }

        @Override
        public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
            super.visitFrame(type, nLocal, frame(local), nStack, frame(stack));
        }

        @Override
        public void visitLocalVariable(String name, String d, String signature, Label start, Label end, int index) {
            super.visitLocalVariable(name, desc(d), null, start, end, index);
        }
    }
}
