#!/usr/bin/env python3
"""Lists the first commit's source files that are deleted (not moved) from the tree, but the A.N pieces whose every
line stands in A.

    python3 tools/firstcommit.py

Prints one line a missing file (with the count of its lines that A lacks, for a piece); exits 1 if any is listed.
"""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def git(*args):
    return subprocess.run(["git", "-C", ROOT, *args], check=True, stdout=subprocess.PIPE).stdout.decode("utf8", "replace")


def lines(text):
    return [l.strip() for l in text.splitlines() if l.strip()]


first = git("rev-list", "--max-parents=0", "HEAD").split()[-1]
missing = 0
for path in git("diff", "-M", "--name-only", "--diff-filter=D", first, "--", "src/main/java").splitlines():
    piece = re.match(r"^(.*)\.\d+\.kt$", path)
    if piece and os.path.exists(os.path.join(ROOT, piece.group(1) + ".kt")):
        whole = set(lines(open(os.path.join(ROOT, piece.group(1) + ".kt"), encoding="utf8", errors="replace").read()))
        lacking = [l for l in lines(git("show", f"{first}:{path}")) if l not in whole]
        if not lacking:
            continue
        print(f"{path}  ({len(lacking)} lines not in {os.path.basename(piece.group(1))}.kt)")
    else:
        print(path)
    missing += 1
sys.exit(1 if missing else 0)
