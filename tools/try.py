#!/usr/bin/env python3
"""Compiles some source files or folders against the classes of the last full build, to try them quickly.

    python3 tools/try.py [--baseline DIR] PATH...

PATH: files or folders (src/main/java/..., stubs/...). The last full build's classes (target/classes, or the
--baseline folder that holds classes/ and cp.txt) and its libraries are the class path, so a file that is in the
build and is changed must be passed too. Prints the errors, then a line per file: OK or its number of errors.
Nothing is written to the project; the compiled classes go to a temporary folder.
"""
import glob
import os
import re
import subprocess
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser("~/.m2/repository")
KOTLIN = "2.2.21"


def jar(group, artifact, version):
    return os.path.join(M2, *group.split("."), artifact, version, f"{artifact}-{version}.jar")


def compiler_classpath():
    return [jar("org.jetbrains.kotlin", a, KOTLIN) for a in
            ("kotlin-compiler-embeddable", "kotlin-stdlib", "kotlin-script-runtime",
             "kotlin-daemon-embeddable")] + [jar("org.jetbrains.kotlin", "kotlin-reflect", "1.6.10"),
        jar("org.jetbrains.intellij.deps", "trove4j", "1.0.20200330"),
        jar("org.jetbrains.kotlinx", "kotlinx-coroutines-core-jvm", "1.8.0"),
        jar("org.jetbrains", "annotations", "13.0")]


def opt_ins():
    with open(os.path.join(ROOT, "pom.xml")) as f:
        return re.findall(r"<arg>(-opt-in=[^<]+|-Xnullability-annotations=[^<]+)</arg>", f.read())


def main():
    args = sys.argv[1:]
    baseline = os.path.join(ROOT, "target")
    if args and args[0] == "--baseline":
        baseline, args = args[1], args[2:]
    classes = os.path.join(baseline, "classes")
    cp_file = os.path.join(baseline, "cp.txt")
    if not os.path.exists(cp_file):
        subprocess.run(["mvn", "-B", "-o", "-q", "dependency:build-classpath", f"-Dmdep.outputFile={cp_file}"],
                       cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    libs = open(cp_file).read().strip()
    files = []
    for path in args:
        if os.path.isdir(path):
            files += [f for f in glob.glob(os.path.join(path, "**", "*"), recursive=True) if f.endswith((".kt", ".java"))]
        else:
            files.append(path)
    files = sorted(os.path.abspath(f) for f in files)
    out = tempfile.mkdtemp(prefix="try-")
    plugins = [jar("org.jetbrains.kotlin", "kotlin-compose-compiler-plugin-embeddable", KOTLIN),
               jar("org.jetbrains.kotlin", "kotlin-serialization-compiler-plugin-embeddable", KOTLIN)]
    cmd = ["java", "-Xmx3g", "-Xss8m", "-cp", ":".join(compiler_classpath()),
           "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn",
           "-d", out, "-cp", classes + ":" + libs, f"-Xfriend-paths={classes}"]
    cmd += [f"-Xplugin={p}" for p in plugins] + opt_ins()
    argfile = os.path.join(out, "args")
    with open(argfile, "w") as f:
        f.write("\n".join(f'"{f}"' for f in files))
    run = subprocess.run(cmd + [f"@{argfile}"], stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    errors = {}
    for line in run.stdout.splitlines():
        m = re.match(r"(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):\d+", line)
        if line.startswith("e: ") or " error: " in line:
            print(line)
            if m:
                path = os.path.abspath(m.group(1))
                errors[path] = errors.get(path, 0) + 1
    java = [f for f in files if f.endswith(".java")]
    if run.returncode == 0 and java:
        jrun = subprocess.run(["javac", "-nowarn", "-d", out, "-cp", out + ":" + classes + ":" + libs] + java,
                              stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        for line in jrun.stdout.splitlines():
            m = re.match(r"([^:\s]+\.java):\d+: error", line)
            if m:
                print(line)
                path = os.path.abspath(m.group(1))
                errors[path] = errors.get(path, 0) + 1
        if jrun.returncode and not errors:
            print(jrun.stdout[-3000:])
    if run.returncode and not errors:
        print(run.stdout[-3000:])
    for f in files:
        print(("OK " if f not in errors else f"{errors[f]} errors ") + os.path.relpath(f, ROOT))
    print(f"{len(files) - len(errors)} of {len(files)} files without errors"
          + ("" if run.returncode == 0 else " (the compiler stops before code generation while any file has errors)"))


if __name__ == "__main__":
    main()
