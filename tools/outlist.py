#!/usr/bin/env python3
"""Recomputes tools/out-of-build.txt, the source files still out of the build.

Compiles the build and its tests (mvn test-compile); each file of src/main/java or src/test/kotlin that has an
error joins the list; again, until the rest compiles. With --retry, the files on the list are tried again first (so files that compile now come in).
Run from the project's root: python3 tools/outlist.py [--retry]
"""
import os
import re
import concurrent.futures
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT_LIST = os.path.join(ROOT, "tools", "out-of-build.txt")
HEADER = ("# Source files still out of the build (tools/outlist.py recomputes this list; it only shrinks).\n"
          "# README.md says why they stay out.\n")
ERROR = re.compile(r"(?:file://)?" + re.escape(ROOT) + r"/target/staged-(src|test)/([^:\s\[]+\.(?:kt|java))")
SOURCE_ROOT = {"src": "src/main/java/", "test": "src/test/kotlin/"}


def read():
    if not os.path.exists(OUT_LIST):
        return set()
    with open(OUT_LIST) as f:
        return {line.strip() for line in f if line.strip() and not line.startswith("#")}


def write(files):
    with open(OUT_LIST, "w") as f:
        f.write(HEADER + "".join(path + "\n" for path in sorted(files)))


def javac_one_by_one():
    """javac crashed without naming a file: compile the Java files one by one to find those that fail."""
    cp_file = os.path.join(ROOT, "target", "cp.txt")
    subprocess.run(["mvn", "-B", "-o", "-q", "dependency:build-classpath", f"-Dmdep.outputFile={cp_file}"],
                   cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    staged = os.path.join(ROOT, "target", "staged-src")
    classpath = os.path.join(ROOT, "target", "classes") + ":" + open(cp_file).read().strip()
    sourcepath = ":".join([staged, os.path.join(ROOT, "stubs"), os.path.join(ROOT, "target", "generated-sources", "r")])
    out = os.path.join(ROOT, "target", "javac-one-by-one")
    files = [os.path.join(d, n) for d, _, names in os.walk(staged) for n in names if n.endswith(".java")]

    def fails(path):
        run = subprocess.run(["javac", "-nowarn", "-implicit:none", "-d", out, "-cp", classpath, "-sourcepath", sourcepath,
                              path], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
        return run.returncode != 0

    with concurrent.futures.ThreadPoolExecutor(4) as pool:
        return {"src/main/java/" + os.path.relpath(f, staged) for f, bad in zip(files, pool.map(fails, files)) if bad}


def main():
    out = read()
    if "--retry" in sys.argv:
        write(set())
        retry = out
        out = set()
    else:
        retry = set()
    while True:
        write(out)
        run = subprocess.run(["mvn", "-B", "-o", "-q", "test-compile"], cwd=ROOT, stdout=subprocess.PIPE,
                             stderr=subprocess.STDOUT, text=True)
        if run.returncode == 0:
            break
        failed = set()
        for line in run.stdout.splitlines():
            if "ERROR" in line or line.startswith("e: "):
                for root, path in ERROR.findall(line):
                    failed.add(SOURCE_ROOT[root] + path)
        failed -= out
        if not failed and "An exception has occurred in the compiler" in run.stdout:
            failed = javac_one_by_one()
        if not failed:
            sys.stdout.write(run.stdout[-5000:])
            sys.exit("the build fails with no file to put out")
        out |= failed
        print(f"{len(failed)} more files out, {len(out)} in all", flush=True)
    print(f"the build compiles: {len(out)} files out" + (f", {len(retry - out)} came back in" if retry else ""))


if __name__ == "__main__":
    main()
