#!/usr/bin/env python3
"""Recomputes build/excluded.txt as the largest set of src/main/java and stubs/ files that compiles:
each round takes out the files the compilers report errors in (a file that fails only because a
taken-out file is missing is reported, and taken out, in a later round). usage: python3 build/fixpoint.py .
Writes WORKTREE/build/excluded.txt (compressed to dir/** where a whole dir is out)."""
import os, re, sys, subprocess
WT = os.path.abspath(sys.argv[1]); ROOTS = [WT + '/src/main/java', WT + '/stubs']
def write_excl(out, allf):
    good = set()
    for p in allf - out:
        parts = p.split('/')
        for k in range(len(parts)): good.add('/'.join(parts[:k]))
    pats = set()
    for p in out:
        parts = p.split('/'); pat = p
        for k in range(1, len(parts)):
            d = '/'.join(parts[:k])
            if d not in good: pat = d + '/**'; break
        pats.add(pat)
    open(WT + '/build/excluded.txt', 'w').write(''.join(x + '\n' for x in sorted(pats)))
def compile_():
    r = subprocess.run(['bash', '-c', f'cd {WT} && rm -rf target/classes target/aar/*/*/.done && MAVEN_OPTS=-Xmx5g mvn -B -q -o compile 2>&1'], capture_output=True, text=True)
    bad = set()
    for m in re.finditer(r'(?:file://)?' + re.escape(WT) + r'/target/src-all/([^\s:\[\]]+\.(?:kt|java))', r.stdout):
        bad.add(m.group(1))
    return r.returncode, bad, r.stdout
allf = {os.path.relpath(os.path.join(d, f), WT) for R in ROOTS for d, _, fs in os.walk(R) for f in fs
        if f.endswith(('.kt', '.java'))}
out = set()
for it in range(80):
    write_excl(out, allf)
    rc, bad, log = compile_()
    bad &= allf
    print(f'round {it}: rc={rc} in={len(allf-out)} bad={len(bad)}', flush=True)
    if rc == 0: break
    if not bad:
        open('/tmp/fixpoint-fail.log', 'w').write(log); print('failed without file errors: /tmp/fixpoint-fail.log'); sys.exit(1)
    out |= bad
print('compiling:', len(allf - out))
