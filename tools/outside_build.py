#!/usr/bin/env python3
"""Prints, per folder of src/main/java, how many source files build/include.txt leaves out (for README)."""
import os, fnmatch, re, collections
src = 'src/main/java'
pats = [l.strip() for l in open('build/include.txt') if l.strip()]
rx = [re.compile('^' + re.escape(p).replace(r'/\*\*', '(/.*)?').replace(r'\*', '[^/]*') + '$') for p in pats]
allf = [os.path.relpath(os.path.join(r, f), src) for r, _, fs in os.walk(src) for f in fs if f.endswith(('.kt', '.java'))]
out, tot = collections.Counter(), collections.Counter()
for p in allf:
    parts = p.split('/')
    k = '/'.join(parts[:5] if parts[:4] == ['com', 'melretra', 'qeubee', 'mobile'] else parts[:4] if parts[0] == 'com' else parts[:2] if parts[0] == 'app' else parts[:1])
    if os.path.isfile(os.path.join(src, k)): k = os.path.dirname(k)
    tot[k] += 1
    if not any(r.match(p) for r in rx): out[k] += 1
print(f'{sum(out.values())} of {len(allf)} files are not in the build:\n')
print('| folder | not in build / files |\n|---|---|')
for k in sorted(out): print(f'| {k} | {out[k]} / {tot[k]} |')
