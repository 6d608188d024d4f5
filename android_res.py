#!/usr/bin/env python3
"""Maven's generate-sources step (pom.xml): unpacks the AARs on the classpath (classes for kotlinc
and the tests, res/ and assets/ for aapt), runs aapt for the resource apk and the R.java of the app
and of every library package, and writes Robolectric's test_config.properties and kotlinc's
argument files. Argument: the local Maven repository."""
import io, os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.abspath(__file__))
target = os.path.join(base, "target")
classes, test_classes, res_root, assets, r_dir = (os.path.join(target, d) for d in (
    "aar-classes", "aar-test-classes", "aar-res", "aar-assets", "generated-sources/r"))
for d in (classes, test_classes, res_root, assets, r_dir):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def classpath(name):
    return [p for p in open(os.path.join(target, name)).read().strip().split(os.pathsep) if p]


def patch(path, text):
    # aapt v1 rejects three things in these AARs
    if "/values" in path:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr (format="[^"]*" )?(name="android:[^"]+")( format="[^"]*")?', r"<attr \2", text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


# Test-only AARs (Robolectric's androidx.test) give only their classes, kept apart
main_aars = [p for p in classpath("cp-main.txt") if p.endswith(".aar")]
for aar in classpath("cp-test.txt"):
    if aar.endswith(".aar") and aar not in main_aars:
        zipfile.ZipFile(io.BytesIO(zipfile.ZipFile(aar).read("classes.jar"))).extractall(test_classes)

packages, res_dirs = [], []
for aar in main_aars:
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        packages.append(package)
        for entry in z.namelist():
            if entry.endswith("/"):
                continue
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                zipfile.ZipFile(io.BytesIO(z.read(entry))).extractall(classes)
            elif entry.startswith("res/"):
                out = os.path.join(res_root, name, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(entry)
                if entry.endswith(".xml"):
                    data = patch(entry, data.decode()).encode()
                open(out, "wb").write(data)
            elif entry.startswith("assets/"):
                out = os.path.join(assets, entry[len("assets/"):])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                open(out, "wb").write(z.read(entry))
    if os.path.isdir(os.path.join(res_root, name, "res")):
        res_dirs.append(os.path.join(res_root, name, "res"))

manifest = os.path.join(base, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", os.path.join(base, "src/main/res")]
for d in res_dirs:
    command += ["-S", d]
extra = sorted(set(packages) - {"com.pelrivia.app"})
command += ["-A", assets, "-J", r_dir, "--extra-packages", ":".join(extra), "-F", apk]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            "android_custom_package=com.pelrivia.app\n")

options = ["-no-stdlib", "-no-reflect", "-Xskip-metadata-version-check",
           "-Xnullability-annotations=@android.annotation:warn", "-jvm-target", "1.8"]
plugin = os.path.join(sys.argv[1], "org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/"
                                   "kotlin-android-extensions-1.7.22.jar")
main_cp = classpath("cp-main.txt") + [classes]
with open(os.path.join(target, "kotlinc-main.args"), "w") as f:
    f.write("\n".join(options + [
        "-d", os.path.join(target, "classes"), "-cp", os.pathsep.join(main_cp),
        "-Xplugin=" + plugin,
        "-P", "plugin:org.jetbrains.kotlin.android:package=com.pelrivia.app",
        "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + os.path.join(base, "src/main/res"),
        os.path.join(base, "src/main/java"), os.path.join(base, "stubs/lib"), r_dir]) + "\n")

# test-parameter-injector's Kotlin 2.2 metadata crashes kotlinc 1.7
test_cp = [p for p in classpath("cp-test.txt") if "test-parameter-injector" not in os.path.basename(p)]
with open(os.path.join(target, "kotlinc-test.args"), "w") as f:
    f.write("\n".join(options + [
        "-d", os.path.join(target, "test-classes"),
        "-cp", os.pathsep.join(test_cp + [classes, test_classes, os.path.join(target, "classes")]),
        "-Xfriend-paths=" + os.path.join(target, "classes"),
        os.path.join(base, "src/test/java"), os.path.join(base, "stubs/server")]) + "\n")
