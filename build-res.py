#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources, see pom.xml).

Unpacks the AARs that maven-dependency-plugin put in target/aars, rewrites their resources so that
Debian's aapt 1 accepts them, links them with the app's own res/ against the framework's
framework-res.apk, compiles the libraries' R classes and unzips the libraries' classes into
target/classes. The committed R.java stays the app's R: its numbers are pinned in the resource table
with <public> declarations, and the build fails when the table disagrees with it.
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(ROOT, "target")
MAIN = os.path.join(ROOT, "src", "main")
APP_RES = os.path.join(MAIN, "res")
MANIFEST = os.path.join(MAIN, "AndroidManifest.xml")
APP_R = os.path.join(MAIN, "java", "com", "galmetra", "audiobox", "R.java")
APP_PACKAGE = "com.galmetra.audiobox"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
WORK = os.path.join(TARGET, "res-build")
CLASSES = os.path.join(TARGET, "classes")


def run(*args):
    result = subprocess.run(args, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("failed: %s\n%s%s" % (" ".join(args[:3]), result.stdout, result.stderr))


def stamp():
    digest = hashlib.sha1()
    for path in sorted(glob.glob(os.path.join(APP_RES, "**"), recursive=True)) + [MANIFEST, APP_R, __file__] \
            + sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        if os.path.isfile(path):
            digest.update(("%s %d %d\n" % (path, os.path.getsize(path), os.path.getmtime(path))).encode())
    return digest.hexdigest()


# ── aapt 1 rewrites of a library's res (written for aapt2 and API 30+) ──────────────────────────
def dedupe_styleable_attrs(block):
    seen = set()

    def keep_first(match):
        name = re.search(r'name="([^"]+)"', match.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        return match.group(0)

    return re.sub(r"<attr\b[^>]*?/>|<attr\b[^>]*?[^/]>.*?</attr>", keep_first, block, flags=re.S)


def rewrite_xml(text, macros):
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>",
                  lambda m: dedupe_styleable_attrs(m.group(0)), text, flags=re.S)


def rewrite_res(src, dst):
    macros = {}
    for path in glob.glob(os.path.join(src, "values*", "*.xml")):
        for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(path, encoding="utf-8").read(), re.S):
            macros[name] = value.strip()
    for folder in os.listdir(src):
        version = re.search(r"-v(\d+)(-|$)", folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            source, target = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            if name.endswith(".xml"):
                with open(target, "w", encoding="utf-8") as out:
                    out.write(rewrite_xml(open(source, encoding="utf-8").read(), macros))
            else:
                shutil.copyfile(source, target)


def unpack_libraries():
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        folder = os.path.join(WORK, "aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(folder)
        package = re.search(r'package="([^"]+)"', open(os.path.join(folder, "AndroidManifest.xml")).read()).group(1)
        res = None
        if os.path.isdir(os.path.join(folder, "res")) and os.listdir(os.path.join(folder, "res")):
            res = os.path.join(folder, "res-aapt1")
            rewrite_res(os.path.join(folder, "res"), res)
        libs.append((folder, package, res))
    return libs


# ── pinning the committed R.java's numbers ──────────────────────────────────────────────────────
def committed_ids():
    ids, kind = {}, None
    for line in open(APP_R, encoding="utf-8"):
        found = re.match(r"\s*public static final class (\w+)", line)
        if found:
            kind = found.group(1)
        found = re.match(r"\s*public static int (\w+) = (\d+);", line)
        if found and kind not in ("anim", "styleable"):
            ids[(kind, found.group(1))] = int(found.group(2))
    return ids


def aapt(libs, out, extra_res=()):
    os.makedirs(out, exist_ok=True)
    args = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", MANIFEST]
    for res in list(extra_res) + [APP_RES] + [res for _, _, res in libs if res]:
        args += ["-S", res]
    packages = sorted({package for _, package, _ in libs} - {APP_PACKAGE})
    args += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-J", out, "--output-text-symbols", out,
             "-F", os.path.join(TARGET, "app.ap_")]
    run(*args)


def write_public_xml(symbols_dir, folder):
    defined = set()
    for line in open(os.path.join(symbols_dir, "R.txt"), encoding="utf-8"):
        parts = line.split()
        if len(parts) == 4 and parts[0] == "int":
            defined.add((parts[1], parts[2]))
    style_names = {}
    for path in glob.glob(os.path.join(APP_RES, "values*", "*.xml")):
        for name in re.findall(r'<style\s+name="([^"]+)"', open(path, encoding="utf-8").read()):
            style_names[name.replace(".", "_")] = name
    lines, items = [], []
    for (kind, name), number in sorted(committed_ids().items(), key=lambda entry: entry[1]):
        if (kind, name) not in defined:
            continue
        if kind == "id":
            items.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, style_names.get(name, name) if kind == "style" else name, number))
    os.makedirs(os.path.join(folder, "values"), exist_ok=True)
    with open(os.path.join(folder, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n%s\n</resources>\n" % "\n".join(items + lines))


def check_numbers(generated_r):
    produced = {}
    kind = None
    for line in open(generated_r, encoding="utf-8"):
        found = re.match(r"\s*public static final class (\w+)", line)
        if found:
            kind = found.group(1)
        found = re.match(r"\s*public static int (\w+)=0x([0-9a-f]+);", line)
        if found:
            produced[(kind, found.group(1))] = int(found.group(2), 16)
    wrong = ["%s.%s" % key for key, number in committed_ids().items() if key in produced and produced[key] != number]
    if wrong:
        sys.exit("resource numbers differ from R.java: " + ", ".join(wrong))


def main():
    current = stamp()
    stamp_file = os.path.join(TARGET, "res-build.stamp")
    if os.path.exists(stamp_file) and open(stamp_file).read() == current and os.path.isdir(os.path.join(CLASSES, "androidx")):
        return
    shutil.rmtree(WORK, ignore_errors=True)
    libs = unpack_libraries()
    aapt(libs, os.path.join(WORK, "pass1"))
    public = os.path.join(WORK, "public")
    write_public_xml(os.path.join(WORK, "pass1"), public)
    generated = os.path.join(WORK, "gen")
    aapt(libs, generated, [public])
    check_numbers(os.path.join(generated, *APP_PACKAGE.split("."), "R.java"))

    os.makedirs(CLASSES, exist_ok=True)
    sources = [path for path in glob.glob(os.path.join(generated, "**", "R.java"), recursive=True)
               if path != os.path.join(generated, *APP_PACKAGE.split("."), "R.java")]
    run("javac", "-nowarn", "-encoding", "UTF-8", "-d", CLASSES, *sources)
    for folder, _, _ in libs:
        for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as archive:
                    archive.extractall(CLASSES, [name for name in archive.namelist()
                                                 if name.endswith(".class") and not name.endswith("module-info.class")])

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                  % (os.path.join(TARGET, "app.ap_"), MANIFEST, APP_PACKAGE))
    with open(stamp_file, "w") as out:
        out.write(current)


if __name__ == "__main__":
    main()
