// Stand-in for Fabric Loader's launch and for Mixin: a java agent that reads every fabric.mod.json on the class path,
// its mixin configs, and merges each mixin into its target class as that class loads. It knows added interfaces,
// fields with their initial values, methods, @Overwrite, @Inject at HEAD, TAIL and RETURN (cancellable or not),
// @ModifyVariable at HEAD with argsOnly, and MixinExtras' @ModifyReturnValue. A handler without its target stops the start.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class LoaderAgent implements Opcodes {
	private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
	private static final String CALLBACK_INFO_RETURNABLE = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
	private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
	private static final String MODIFY_VARIABLE = "Lorg/spongepowered/asm/mixin/injection/ModifyVariable;";
	private static final String MODIFY_RETURN_VALUE = "Lcom/llamalad7/mixinextras/injector/ModifyReturnValue;";
	private static final String OVERWRITE = "Lorg/spongepowered/asm/mixin/Overwrite;";
	private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	private static final Map<String, String> SUPER_CLASSES = new HashMap<>();

	private LoaderAgent() {
	}

	public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
		Map<String, List<String>> mixinsByTarget = new HashMap<>();
		for (URL modJson : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			JsonObject mod = parse(modJson.openStream());
			if (!mod.has("mixins")) {
				continue;
			}
			for (JsonElement entry : mod.getAsJsonArray("mixins")) {
				// An entry's environment key is ignored here, so every config applies on both
				// sides; Fabric Loader skips configs meant for the other environment.
				String configName = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
				InputStream configStream = ClassLoader.getSystemResourceAsStream(configName);
				if (configStream == null) {
					throw new IllegalStateException("Mixin config " + configName + " is missing");
				}
				JsonObject config = parse(configStream);
				String mixinPackage = config.get("package").getAsString().replace('.', '/') + "/";
				// Client and server lists are applied alike here, and no config plugin is
				// consulted. Mixin applies client mixins only on the client and server mixins only
				// on a dedicated server, and it lets a plugin veto each mixin.
				for (String side : List.of("mixins", "client", "server")) {
					if (config.has(side)) {
						for (JsonElement name : config.getAsJsonArray(side)) {
							String mixin = mixinPackage + name.getAsString().replace('.', '/');
							for (String target : targetsOf(readClass(mixin))) {
								mixinsByTarget.computeIfAbsent(target, key -> new ArrayList<>()).add(mixin);
							}
						}
					}
				}
			}
		}
		Map<String, byte[]> merged = new HashMap<>();
		// All targets are read and merged here, before the game starts, and any error stops the
		// launch; Mixin transforms each target only when that class loads.
		mixinsByTarget.forEach((target, mixins) -> merged.put(target, merge(target, mixins)));
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				return merged.get(name);
			}
		});
	}

	private static JsonObject parse(InputStream stream) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private static ClassNode readClass(String name) {
		try (InputStream stream = ClassLoader.getSystemResourceAsStream(name + ".class")) {
			if (stream == null) {
				throw new IllegalStateException("Class " + name + " is missing");
			}
			ClassNode node = new ClassNode();
			new ClassReader(stream).accept(node, ClassReader.SKIP_FRAMES);
			return node;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<String> targetsOf(ClassNode mixin) {
		AnnotationNode annotation = annotation(mixin.visibleAnnotations, mixin.invisibleAnnotations, MIXIN);
		if (annotation == null) {
			throw new IllegalStateException(mixin.name + " has no @Mixin");
		}
		// Only the class literals in value are read; Mixin also accepts target names as strings in
		// targets.
		return ((List<?>) value(annotation, "value")).stream().map(type -> ((Type) type).getInternalName()).toList();
	}

	private static byte[] merge(String target, List<String> mixins) {
		ClassNode targetClass = readClass(target);
		for (String mixin : mixins) {
			ClassNode mixinClass = new ClassNode();
			readClass(mixin).accept(new ClassRemapper(mixinClass, new SimpleRemapper(mixin, target)));
			apply(targetClass, mixinClass, mixin);
		}
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String first, String second) {
				List<String> firstChain = new ArrayList<>();
				for (String type = first; type != null; type = superClassOf(type)) {
					firstChain.add(type);
				}
				for (String type = second; type != null; type = superClassOf(type)) {
					if (firstChain.contains(type)) {
						return type;
					}
				}
				return "java/lang/Object";
			}
		};
		targetClass.accept(writer);
		return writer.toByteArray();
	}

	private static String superClassOf(String type) {
		return SUPER_CLASSES.computeIfAbsent(type, name -> name.equals("java/lang/Object") ? null : readClass(name).superName);
	}

	private static void apply(ClassNode target, ClassNode mixin, String mixinName) {
		for (String added : mixin.interfaces) {
			if (!target.interfaces.contains(added)) {
				target.interfaces.add(added);
			}
		}
		for (FieldNode field : mixin.fields) {
			// @Shadow is not recognised, so a shadow field clashes with the target's own field and
			// stops the start. Mixin binds @Shadow fields to the target's field instead of adding
			// them.
			if (target.fields.stream().anyMatch(existing -> existing.name.equals(field.name))) {
				throw new IllegalStateException(mixinName + ": field " + field.name + " is already in " + target.name);
			}
			target.fields.add(field);
		}
		for (MethodNode method : mixin.methods) {
			if (method.name.equals("<init>")) {
				copyFieldInitializers(target, method, mixin.superName);
				continue;
			}
			if (method.name.equals("<clinit>")) {
				MethodNode staticInit = find(target, "<clinit>", method.desc);
				if (staticInit == null) {
					target.methods.add(method);
				} else {
					for (AbstractInsnNode point : returns(staticInit)) {
						staticInit.instructions.insertBefore(point, copyBody(method.instructions, method.instructions.getFirst()));
					}
				}
				continue;
			}
			if ((method.access & ACC_ABSTRACT) != 0) {
				continue;
			}
			MethodNode existing = find(target, method.name, method.desc);
			if (annotation(method.visibleAnnotations, method.invisibleAnnotations, OVERWRITE) != null) {
				if (existing == null) {
					throw new IllegalStateException(mixinName + ": @Overwrite " + method.name + " has no target in " + target.name);
				}
				method.access = existing.access;
				target.methods.set(target.methods.indexOf(existing), method);
				continue;
			}
			if (existing != null) {
				throw new IllegalStateException(mixinName + ": method " + method.name + " is already in " + target.name);
			}
			target.methods.add(method);
			for (String kind : List.of(INJECT, MODIFY_VARIABLE, MODIFY_RETURN_VALUE)) {
				AnnotationNode injector = annotation(method.visibleAnnotations, method.invisibleAnnotations, kind);
				if (injector != null) {
					// Only the first selector in method and the first @At are used; Mixin applies
					// a handler at every listed method and point.
					String selector = (String) ((List<?>) value(injector, "method")).getFirst();
					MethodNode targetMethod = select(target, selector);
					if (targetMethod == null) {
						throw new IllegalStateException(mixinName + "." + method.name + ": no target method " + selector + " in " + target.name);
					}
					Object at = value(injector, "at");
					String point = (String) value((AnnotationNode) (at instanceof List<?> list ? list.getFirst() : at), "value");
					switch (kind) {
						case INJECT -> inject(target, targetMethod, method, point, Boolean.TRUE.equals(value(injector, "cancellable")));
						case MODIFY_VARIABLE -> modifyArgument(target, targetMethod, method, mixinName);
						default -> modifyReturnValue(target, targetMethod, method);
					}
				}
			}
		}
	}

	private static void copyFieldInitializers(ClassNode target, MethodNode mixinInit, String mixinSuper) {
		AbstractInsnNode superCall = superCall(mixinInit, mixinSuper, mixinSuper);
		if (superCall == null) {
			return;
		}
		for (MethodNode constructor : target.methods) {
			if (constructor.name.equals("<init>")) {
				AbstractInsnNode targetSuperCall = superCall(constructor, target.superName, target.name);
				if (targetSuperCall != null && ((MethodInsnNode) targetSuperCall).owner.equals(target.superName)) {
					constructor.instructions.insert(targetSuperCall, copyBody(mixinInit.instructions, superCall.getNext()));
				}
			}
		}
	}

	private static AbstractInsnNode superCall(MethodNode constructor, String superName, String ownName) {
		for (AbstractInsnNode insn : constructor.instructions) {
			if (insn instanceof MethodInsnNode call && call.getOpcode() == INVOKESPECIAL && call.name.equals("<init>")
				&& (call.owner.equals(superName) || call.owner.equals(ownName))) {
				return insn;
			}
		}
		return null;
	}

	/** Copies the instructions from start on, leaving out the returns. */
	private static InsnList copyBody(InsnList instructions, AbstractInsnNode start) {
		Map<LabelNode, LabelNode> labels = new HashMap<>();
		for (AbstractInsnNode insn : instructions) {
			if (insn instanceof LabelNode label) {
				labels.put(label, new LabelNode());
			}
		}
		InsnList copy = new InsnList();
		for (AbstractInsnNode insn = start; insn != null; insn = insn.getNext()) {
			if (insn.getOpcode() != RETURN) {
				copy.add(insn.clone(labels));
			}
		}
		return copy;
	}

	private static MethodNode find(ClassNode owner, String name, String desc) {
		return owner.methods.stream().filter(method -> method.name.equals(name) && method.desc.equals(desc)).findFirst().orElse(null);
	}

	private static MethodNode select(ClassNode owner, String selector) {
		int descStart = selector.indexOf('(');
		String name = descStart < 0 ? selector : selector.substring(0, descStart);
		return owner.methods.stream()
			.filter(method -> method.name.equals(name) && (descStart < 0 || method.desc.equals(selector.substring(descStart))))
			.findFirst().orElse(null);
	}

	private static List<AbstractInsnNode> returns(MethodNode method) {
		List<AbstractInsnNode> returns = new ArrayList<>();
		for (AbstractInsnNode insn : method.instructions) {
			if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) {
				returns.add(insn);
			}
		}
		return returns;
	}

	private static void inject(ClassNode target, MethodNode targetMethod, MethodNode handler, String point, boolean cancellable) {
		Type returnType = Type.getReturnType(targetMethod.desc);
		boolean returnable = returnType.getSort() != Type.VOID;
		String callbackType = returnable ? CALLBACK_INFO_RETURNABLE : CALLBACK_INFO;
		List<AbstractInsnNode> points = switch (point) {
			case "HEAD" -> List.of(targetMethod.instructions.getFirst());
			case "TAIL" -> List.of(returns(targetMethod).getLast());
			// Any other point name, INVOKE or FIELD included, is treated as RETURN, and @At's
			// target, shift and ordinal are not read. Mixin injects where @At points.
			default -> returns(targetMethod);
		};
		for (AbstractInsnNode at : points) {
			boolean atReturn = !point.equals("HEAD");
			InsnList code = new InsnList();
			int saved = targetMethod.maxLocals;
			int callback = saved + returnType.getSize();
			targetMethod.maxLocals = callback + 1;
			if (returnable && atReturn) {
				code.add(new VarInsnNode(returnType.getOpcode(ISTORE), saved));
			}
			code.add(new TypeInsnNode(NEW, callbackType));
			code.add(new InsnNode(DUP));
			code.add(new LdcInsnNode(targetMethod.name));
			code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
			if (returnable) {
				if (atReturn) {
					code.add(new VarInsnNode(returnType.getOpcode(ILOAD), saved));
					box(code, returnType);
				} else {
					code.add(new InsnNode(ACONST_NULL));
				}
				code.add(new MethodInsnNode(INVOKESPECIAL, callbackType, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V"));
			} else {
				code.add(new MethodInsnNode(INVOKESPECIAL, callbackType, "<init>", "(Ljava/lang/String;Z)V"));
			}
			code.add(new VarInsnNode(ASTORE, callback));
			// The receiver always comes from slot 0 and the handler is called with INVOKESPECIAL,
			// so only instance methods are handled here; Mixin also injects into static methods.
			code.add(new VarInsnNode(ALOAD, 0));
			loadArguments(code, targetMethod.desc, Type.getArgumentTypes(handler.desc).length - 1);
			code.add(new VarInsnNode(ALOAD, callback));
			code.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
			if (returnable && atReturn) {
				code.add(new VarInsnNode(ALOAD, callback));
				code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO_RETURNABLE, "getReturnValue", "()Ljava/lang/Object;"));
				unbox(code, returnType);
			} else if (cancellable) {
				LabelNode proceed = new LabelNode();
				code.add(new VarInsnNode(ALOAD, callback));
				code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z"));
				code.add(new JumpInsnNode(IFEQ, proceed));
				if (returnable) {
					code.add(new VarInsnNode(ALOAD, callback));
					code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO_RETURNABLE, "getReturnValue", "()Ljava/lang/Object;"));
					unbox(code, returnType);
				}
				code.add(new InsnNode(returnType.getOpcode(IRETURN)));
				code.add(proceed);
			}
			targetMethod.instructions.insertBefore(at, code);
		}
	}

	private static void modifyArgument(ClassNode target, MethodNode targetMethod, MethodNode handler, String mixinName) {
		// Ordinal, index, name and the @At point are not read: the argument is picked by type
		// alone and replaced at the very start. Mixin uses those attributes to choose the variable
		// and the place.
		Type type = Type.getArgumentTypes(handler.desc)[0];
		int index = 1;
		int found = -1;
		for (Type argument : Type.getArgumentTypes(targetMethod.desc)) {
			if (argument.equals(type)) {
				if (found >= 0) {
					throw new IllegalStateException(mixinName + "." + handler.name + ": more than one argument of type " + type);
				}
				found = index;
			}
			index += argument.getSize();
		}
		if (found < 0) {
			throw new IllegalStateException(mixinName + "." + handler.name + ": no argument of type " + type + " in " + targetMethod.name);
		}
		InsnList code = new InsnList();
		code.add(new VarInsnNode(ALOAD, 0));
		code.add(new VarInsnNode(type.getOpcode(ILOAD), found));
		code.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
		code.add(new VarInsnNode(type.getOpcode(ISTORE), found));
		targetMethod.instructions.insert(code);
	}

	private static void modifyReturnValue(ClassNode target, MethodNode targetMethod, MethodNode handler) {
		Type returnType = Type.getReturnType(targetMethod.desc);
		for (AbstractInsnNode at : returns(targetMethod)) {
			int saved = targetMethod.maxLocals;
			targetMethod.maxLocals += returnType.getSize();
			InsnList code = new InsnList();
			code.add(new VarInsnNode(returnType.getOpcode(ISTORE), saved));
			code.add(new VarInsnNode(ALOAD, 0));
			code.add(new VarInsnNode(returnType.getOpcode(ILOAD), saved));
			loadArguments(code, targetMethod.desc, Type.getArgumentTypes(handler.desc).length - 1);
			code.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
			targetMethod.instructions.insertBefore(at, code);
		}
	}

	private static void loadArguments(InsnList code, String desc, int count) {
		int index = 1;
		Type[] arguments = Type.getArgumentTypes(desc);
		for (int i = 0; i < count; i++) {
			code.add(new VarInsnNode(arguments[i].getOpcode(ILOAD), index));
			index += arguments[i].getSize();
		}
	}

	private static String wrapper(Type type) {
		return switch (type.getSort()) {
			case Type.BOOLEAN -> "java/lang/Boolean";
			case Type.CHAR -> "java/lang/Character";
			case Type.BYTE -> "java/lang/Byte";
			case Type.SHORT -> "java/lang/Short";
			case Type.INT -> "java/lang/Integer";
			case Type.FLOAT -> "java/lang/Float";
			case Type.LONG -> "java/lang/Long";
			case Type.DOUBLE -> "java/lang/Double";
			default -> null;
		};
	}

	private static void box(InsnList code, Type type) {
		String wrapper = wrapper(type);
		if (wrapper != null) {
			code.add(new MethodInsnNode(INVOKESTATIC, wrapper, "valueOf", "(" + type.getDescriptor() + ")L" + wrapper + ";"));
		}
	}

	private static void unbox(InsnList code, Type type) {
		String wrapper = wrapper(type);
		code.add(new TypeInsnNode(CHECKCAST, wrapper != null ? wrapper : type.getInternalName()));
		if (wrapper != null) {
			code.add(new MethodInsnNode(INVOKEVIRTUAL, wrapper, type.getClassName() + "Value", "()" + type.getDescriptor()));
		}
	}

	private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
		for (List<AnnotationNode> annotations : Arrays.asList(visible, invisible)) {
			if (annotations != null) {
				for (AnnotationNode annotation : annotations) {
					if (annotation.desc.equals(desc)) {
						return annotation;
					}
				}
			}
		}
		return null;
	}

	private static Object value(AnnotationNode annotation, String name) {
		for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
			if (annotation.values.get(i).equals(name)) {
				return annotation.values.get(i + 1);
			}
		}
		return null;
	}
}
