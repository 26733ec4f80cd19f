#!/usr/bin/env python3
"""Rewrites build/include.txt as the shortest list of Ant patterns (folder/** where every source file below a
folder is listed, else the file) for the given list of source files (one path under src/main/java per line)."""
import os, sys
src = 'src/main/java'
want = {l.strip() for l in open(sys.argv[1]) if l.strip()}
def files(d):
    return [os.path.relpath(os.path.join(r, f), src) for r, _, fs in os.walk(os.path.join(src, d))
            for f in fs if f.endswith(('.kt', '.java'))]
out = []
def walk(d):
    fs = files(d)
    if not fs or not (set(fs) & want): return
    if d and set(fs) <= want: out.append(d + '/**'); return
    p = os.path.join(src, d)
    for e in sorted(os.listdir(p)):
        q = os.path.join(d, e) if d else e
        if os.path.isdir(os.path.join(src, q)): walk(q)
        elif q in want: out.append(q)
walk('')
open('build/include.txt', 'w').write('\n'.join(out) + '\n')
print(len(out), 'patterns')
