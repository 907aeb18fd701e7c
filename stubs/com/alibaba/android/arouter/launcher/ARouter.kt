/*
 * Replacement for ARouter (com.alibaba.android.arouter): the served arouter-api finds its routes
 * by scanning an APK's dex for classes that its annotation processor generates, which this host
 * has not. This one reads the @Route and @Autowired annotations (class retention, from the served
 * arouter-annotation) straight from the class files in the class path's folders.
 */
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.template.IProvider
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.FieldVisitor
import org.objectweb.asm.Opcodes
import java.io.File

class ARouter private constructor() {

    /**
     * An empty or unknown path gives a Postcard with no destination here; the library's build
     * throws on an empty path.
     */
    fun build(path: String) = Postcard(path, routes[path])

    /** Fills the @Autowired fields of an activity from its intent's extras. */
    fun inject(thiz: Any) {
        val extras = (thiz as? Activity)?.intent?.extras ?: return
        val stream = thiz.javaClass.classLoader?.getResourceAsStream(thiz.javaClass.name.replace('.', '/') + ".class") ?: return
        annotated(stream.use { it.readBytes() }, AUTOWIRED).forEach { (field, name) ->
            val key = name.ifEmpty { field }
            if (extras.containsKey(key)) {
                thiz.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(thiz, extras.get(key))
            }
        }
    }

    internal fun navigation(postcard: Postcard): Any? {
        val type = Class.forName(postcard.destination ?: return null, true, javaClass.classLoader)
        return when {
            Activity::class.java.isAssignableFrom(type) -> {
                context.startActivity(Intent(context, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                null
            }
            IProvider::class.java.isAssignableFrom(type) -> providers.getOrPut(type) {
                (type.getDeclaredConstructor().newInstance() as IProvider).also { it.init(context) }
            }
            else -> null
        }
    }

    companion object {
        private const val ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;"
        private const val AUTOWIRED = "Lcom/alibaba/android/arouter/facade/annotation/Autowired;"
        private val instance = ARouter()
        private lateinit var context: Application
        private val routes = HashMap<String, String>()
        private val providers = HashMap<Class<*>, Any>()

        /**
         * Always returns the one instance, even before init; the library's getInstance throws
         * until init has run.
         */
        @JvmStatic
        fun getInstance() = instance

        /** Finds the routes; providers created for an earlier application are dropped. */
        @JvmStatic
        fun init(application: Application) {
            context = application
            providers.clear()
            routes.clear()
            System.getProperty("java.class.path", "").split(File.pathSeparator).map(::File)
                .filter { it.isDirectory }
                .forEach { dir ->
                    dir.walkTopDown().filter { it.name.endsWith(".class") }.forEach { file ->
                        val bytes = file.readBytes()
                        if (String(bytes, Charsets.ISO_8859_1).contains(ROUTE)) {
                            val name = ClassReader(bytes).className.replace('/', '.')
                            annotated(bytes, ROUTE).forEach { (_, path) -> routes[path] = name }
                        }
                    }
                }
        }

        /**
         * The [descriptor] annotations of one class file, with the string value that each names:
         * the class's own ("" to "path") and its fields' (field name to "name").
         */
        private fun annotated(bytes: ByteArray, descriptor: String): List<Pair<String, String>> {
            val found = ArrayList<Pair<String, String>>()
            fun visitor(owner: String, key: String) = object : AnnotationVisitor(Opcodes.ASM9) {
                private var value = ""
                override fun visit(name: String?, v: Any?) {
                    if (name == key) value = v.toString()
                }
                override fun visitEnd() {
                    found += owner to value
                }
            }
            ClassReader(bytes).accept(object : ClassVisitor(Opcodes.ASM9) {
                override fun visitAnnotation(desc: String, visible: Boolean) =
                    if (desc == descriptor) visitor("", "path") else null

                override fun visitField(access: Int, name: String, desc: String, signature: String?, value: Any?) =
                    object : FieldVisitor(Opcodes.ASM9) {
                        override fun visitAnnotation(d: String, visible: Boolean) =
                            if (d == descriptor) visitor(name, "name") else null
                    }
            }, ClassReader.SKIP_CODE)
            return found
        }
    }
}
