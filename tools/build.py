#!/usr/bin/env python3
"""Build steps that Maven runs through antrun (tools/build.py prepare), from the project's root.

- AAR classes: each AAR's classes.jar and libs/*.jar are unpacked once (target/lib-classes, and
  target/lib-test-classes for the test-only ones), keeping META-INF/*.kotlin_module; each build starts
  target/classes and target/test-classes afresh from them, so no class of an earlier build stays on the class path.
- Resources: Debian's aapt compiles src/main/res with the AARs' res into target/resources.apk, and writes the R
  classes of the app, of the module packages the code imports, and of every AAR (from its R.txt, with the ids of
  the APK) into target/generated-sources/r. target/test-classes/com/android/tools/test_config.properties tells
  Robolectric where the manifest and the APK are.
- Sources: every file under src/main/java that neither tools/out-of-build.txt nor tools/kept-out.txt names is
  linked into target/staged-src, the main source root of the build; the same for src/test/kotlin into
  target/staged-test, the test source root (a test stays out while what it tests is out).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
STAGED = os.path.join(TARGET, "staged-src")
TEST_SRC = os.path.join(ROOT, "src", "test", "kotlin")
STAGED_TESTS = os.path.join(TARGET, "staged-test")
OUT_LIST = os.path.join(ROOT, "tools", "out-of-build.txt")
KEPT_OUT = os.path.join(ROOT, "tools", "kept-out.txt")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.net11tvplayer.android"
MODULE_PACKAGES = ["com.tordanor.android", "com.tordanor.android.base_controls", "com.tordanor.android.base_core", "com.tordanor.android.base_ui", "com.tordanor.android.epg_ui",
                   "com.tordanor.android.login_ui", "com.tordanor.android.tv_ui", "com.tordanor.android.ui_stb",
                   "com.tordanor.media_ui"]
# attributes and folders newer than the API level that Debian's aapt links against
NEW_ATTRS = re.compile(r'\s(android:(lStar|fontProviderSystemFontFamily|windowSplashScreen\w*|Theme_\w+)="[^"]*")')
NEW_ITEM = re.compile(r"android:(lStar|fontProviderSystemFontFamily|windowSplashScreen\w*)$")
NEW_QUALIFIER = re.compile(r"-v([3-9]\d)\b")


def out_of_build():
    """The files of tools/out-of-build.txt (not compiling yet) and of tools/kept-out.txt (kept out on purpose)."""
    files = set()
    for path in (OUT_LIST, KEPT_OUT):
        if os.path.exists(path):
            with open(path) as f:
                files |= {line.split("#")[0].strip() for line in f if line.split("#")[0].strip()}
    return files


def stage(src, staged):
    excluded = out_of_build()
    if os.path.exists(staged):
        shutil.rmtree(staged)
    os.makedirs(staged)
    count = 0
    for dirpath, _, files in os.walk(src):
        for name in files:
            full = os.path.join(dirpath, name)
            rel = os.path.relpath(full, ROOT)
            if rel in excluded or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(staged, os.path.relpath(full, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(full, dest)
            count += 1
    return count


def stage_sources():
    count = stage(SRC, STAGED)
    tests = stage(TEST_SRC, STAGED_TESTS)
    print(f"staged {count} source files and {tests} test files, {len(out_of_build())} out of the build")


def unpack_classes(aar_dir, dest, skip=()):
    stamp = os.path.join(dest, ".aar-classes-unpacked")
    if os.path.exists(stamp):
        return
    os.makedirs(dest, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar") or name in skip:
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for inner in aar.namelist():
                if inner == "classes.jar" or (inner.startswith("libs/") and inner.endswith(".jar")):
                    with aar.open(inner) as raw, zipfile.ZipFile(raw) as jar:
                        for entry in jar.infolist():
                            n = entry.filename
                            if entry.is_dir() or n == "META-INF/MANIFEST.MF" or re.match(r"META-INF/[^/]*\.(SF|RSA|DSA)$", n):
                                continue
                            out = os.path.join(dest, n)
                            if os.path.exists(out):
                                continue
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with jar.open(entry) as src, open(out, "wb") as f:
                                shutil.copyfileobj(src, f)
    open(stamp, "w").close()


def aar_packages(aar_dir):
    """(aar file, package, R.txt lines, has res) for each AAR."""
    result = []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            names = set(aar.namelist())
            if "AndroidManifest.xml" not in names:
                continue
            m = re.search(rb'package="([^"]+)"', aar.read("AndroidManifest.xml"))
            if not m:
                continue
            rtxt = aar.read("R.txt").decode("utf-8", "replace").splitlines() if "R.txt" in names else []
            result.append((name, m.group(1).decode(), rtxt, any(n.startswith("res/") for n in names)))
    return result


def merge_res(res_dirs, dest):
    """Merges res folders into one, as the Android build does: the first one to declare a resource keeps it."""
    ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    seen_files, seen_values, attrs, macros = set(), set(), set(), {}
    values = {}
    for index, res in enumerate(res_dirs):
        for folder in sorted(os.listdir(res)):
            if NEW_QUALIFIER.search(folder) or not os.path.isdir(os.path.join(res, folder)):
                continue
            for name in sorted(os.listdir(os.path.join(res, folder))):
                path = os.path.join(res, folder, name)
                if not folder.startswith("values"):
                    base = os.path.splitext(name.replace(".9.png", ".png"))[0]
                    if (folder, base) in seen_files:
                        continue
                    seen_files.add((folder, base))
                    os.makedirs(os.path.join(dest, folder), exist_ok=True)
                    data = open(path, "rb").read()
                    if name.endswith(".xml"):
                        data = NEW_ATTRS.sub("", data.decode("utf-8")).encode("utf-8")
                    with open(os.path.join(dest, folder, name), "wb") as f:
                        f.write(data)
                    continue
                if not name.endswith(".xml"):
                    continue
                root = ET.parse(path).getroot()
                kept = values.setdefault(folder, [])
                for el in list(root):
                    tag = el.tag
                    if tag == "macro":
                        macros.setdefault(el.get("name"), (el.text or "").strip())
                        continue
                    if tag == "public" and index == 0:
                        kept.append(el)
                        continue
                    if tag in ("public", "java-symbol", "eat-comment", "skip", "overlayable",
                               "staging-public-group", "public-group") or not isinstance(tag, str):
                        continue
                    if tag == "id":
                        el.tag, tag = "item", "item"
                        el.set("type", "id")
                    if tag == "dimen" and (el.text or "").strip().endswith("%"):
                        el.tag, tag = "item", "item"
                        el.attrib.update(type="dimen", format="fraction")
                    name_attr = el.get("name")
                    if tag == "item" and el.get("name", "").startswith("android:"):
                        continue
                    kind = el.get("type") if tag == "item" else tag
                    kind = {"string-array": "array", "integer-array": "array"}.get(kind, kind)
                    if NEW_ITEM.match(name_attr or ""):
                        continue
                    if kind == "attr":
                        if name_attr in attrs and folder == "values":
                            continue
                        attrs.add(name_attr)
                    key = (folder, kind, name_attr)
                    if key in seen_values:
                        continue
                    seen_values.add(key)
                    for item in list(el):
                        if item.tag == "item" and NEW_ITEM.match(item.get("name", "")):
                            el.remove(item)
                    if tag == "declare-styleable":
                        names = set()
                        for attr in list(el):
                            n = attr.get("name")
                            if n is None or n in names or NEW_ITEM.match(n):
                                el.remove(attr)
                                continue
                            names.add(n)
                            if n.startswith("android:"):
                                attr.attrib.pop("format", None)
                                continue
                            if n in attrs:
                                for child in list(attr):
                                    attr.remove(child)
                                attr.attrib.pop("format", None)
                            elif attr.get("format") or len(attr):
                                attrs.add(n)
                    kept.append(el)
    # every id that a file names exists, and each @macro/ reference is replaced by what the macro stands for
    ids = set()
    for dirpath, _, files in os.walk(dest):
        for name in files:
            if name.endswith(".xml"):
                ids.update(re.findall(r"@\+?id/(\w+)", open(os.path.join(dirpath, name), encoding="utf-8").read()))
    declared = {el.get("name") for el in values.get("values", []) if el.get("type") == "id"}
    for name in sorted(ids - declared):
        values.setdefault("values", []).append(ET.Element("item", {"type": "id", "name": name}))

    def expand(text):
        for _ in range(10):
            text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        return text
    for dirpath, _, files in os.walk(dest):
        for name in files:
            path = os.path.join(dirpath, name)
            if name.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                if "@macro/" in text:
                    open(path, "w", encoding="utf-8").write(expand(text))
    for elements in values.values():
        for el in elements:
            for node in el.iter():
                if node.text and "@macro/" in node.text:
                    node.text = expand(node.text)
    for folder, elements in values.items():
        root = ET.Element("resources")
        root.extend(elements)
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        ET.ElementTree(root).write(os.path.join(dest, folder, "values.xml"), encoding="utf-8", xml_declaration=True)


def extract_res(aar_dir, name, dest):
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        for entry in aar.infolist():
            if entry.filename.startswith("res/") and not entry.is_dir():
                aar.extract(entry, dest)


def resources():
    aar_dir = os.path.join(TARGET, "aar")
    # media3's resources go first: the first library that holds a file wins, and exoplayer-ui 2.x's
    # exo_player_view.xml (same name, other classes) would otherwise hide media3-ui's.
    libs = sorted(aar_packages(aar_dir), key=lambda lib: not lib[0].startswith("media3"))
    res_root = os.path.join(TARGET, "aar-res")
    if os.path.exists(res_root):
        shutil.rmtree(res_root)
    res_dirs = [os.path.join(ROOT, "src", "main", "res")]
    for name, pkg, _, has_res in libs:
        if has_res:
            dest = os.path.join(res_root, name[:-4])
            extract_res(aar_dir, name, dest)
            res_dirs.append(os.path.join(dest, "res"))
    merged = os.path.join(TARGET, "merged-res")
    if os.path.exists(merged):
        shutil.rmtree(merged)
    merge_res([d for d in res_dirs if os.path.isdir(d)], merged)
    if os.path.exists(GEN_R):
        shutil.rmtree(GEN_R)
    os.makedirs(GEN_R)
    symbols = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", GEN_R, "--output-text-symbols", symbols, "-F", os.path.join(TARGET, "resources.apk"),
           "--extra-packages", ":".join(MODULE_PACKAGES)]
    cmd += ["-S", merged]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    ids = {}
    with open(os.path.join(symbols, "R.txt")) as f:
        for line in f:
            p = line.split(None, 3)
            if len(p) == 4:
                ids[(p[1], p[2])] = p[3].strip()
    written = {APP_PACKAGE, *MODULE_PACKAGES}
    fallback = 0x7f7f0000
    for name, pkg, rtxt, _ in libs:
        if pkg in written or not rtxt:
            continue
        written.add(pkg)
        classes = {}
        for line in rtxt:
            p = line.split(None, 3)
            if len(p) < 3:
                continue
            kind, typ, field = p[0], p[1], p[2]
            value = ids.get((typ, field))
            if value is None:
                if kind == "int[]" or typ == "styleable":
                    value = p[3].strip() if len(p) > 3 else "0"
                    if kind == "int[]":
                        value = "{ " + ", ".join("0x%x" % 0x7f7e0000 for _ in value.strip("{} ").split(",") if _.strip()) + " }"
                else:
                    fallback += 1
                    value = "0x%x" % fallback
            decl = f"public static int[] {field} = {value};" if kind == "int[]" else f"public static int {field} = {value};"
            classes.setdefault(typ, []).append(decl)
        body = "\n".join(f"  public static final class {t} {{\n    " + "\n    ".join(v) + "\n  }" for t, v in classes.items())
        d = os.path.join(GEN_R, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n{body}\n}}\n")
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.join(TARGET, 'resources.apk')}\n"
                f"android_custom_package={APP_PACKAGE}\n")
    print(f"resources: {len(res_dirs)} res folders, {len(written)} R classes")


def fresh_copy(unpacked, dest):
    """dest starts as a hard-linked copy of the unpacked library classes, so no class of an earlier build stays."""
    if os.path.exists(dest):
        shutil.rmtree(dest)
    subprocess.run(["cp", "-al", unpacked, dest], check=True)


def prepare():
    aar_main = os.path.join(TARGET, "aar")
    aar_test = os.path.join(TARGET, "aar-test")
    unpack_classes(aar_main, os.path.join(TARGET, "lib-classes"))
    fresh_copy(os.path.join(TARGET, "lib-classes"), os.path.join(TARGET, "classes"))
    if os.path.isdir(aar_test):
        unpack_classes(aar_test, os.path.join(TARGET, "lib-test-classes"), skip=set(os.listdir(aar_main)))
        fresh_copy(os.path.join(TARGET, "lib-test-classes"), os.path.join(TARGET, "test-classes"))
    resources()
    stage_sources()


if __name__ == "__main__":
    {"prepare": prepare, "stage": stage_sources, "resources": resources}[sys.argv[1]]()
