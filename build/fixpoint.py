#!/usr/bin/env python3
"""Recomputes build/excluded.txt as the largest set of src/main/java and stubs/ files that compiles:
files with errors, and every file that uses them, stay out. usage: python3 build/fixpoint.py .
Writes WORKTREE/build/excluded.txt (compressed to dir/** where a whole dir is out)."""
import os, re, sys, subprocess, pickle
WT = os.path.abspath(sys.argv[1]); ROOTS = [WT + '/src/main/java', WT + '/stubs']
def index():
    files = {}
    decl_re = re.compile(r'^(?:[ \t]*(?:public|internal|private|protected|abstract|open|final|data|sealed|inline|value|enum|annotation|static|inner|fun|suspend|external|operator|infix|tailrec|const|lateinit|override)\s+)*(?:class|interface|object|fun|val|var|typealias|@interface|enum\s+class)\s+(?:<[^>]*>\s*)?(?:[A-Za-z0-9_.<>?, ]+\.)?`?([A-Za-z_][A-Za-z0-9_]*)', re.M)
    for d, _, fs in [x for R in ROOTS for x in os.walk(R)]:
        for f in fs:
            if not f.endswith(('.kt', '.java')): continue
            p = os.path.join(d, f); rel = os.path.relpath(p, WT)
            t = open(p, encoding='utf-8', errors='replace').read()
            m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pkg = m.group(1) if m else ''
            imps = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', t, re.M)
            names = set()
            for line in t.split('\n'):
                if line[:1] in (' ', '\t', '}', ''): continue
                m2 = decl_re.match(line)
                if m2: names.add(m2.group(1))
            body = re.sub(r'/\*.*?\*/', '', t, flags=re.S); body = re.sub(r'//[^\n]*', '', body)
            body = re.sub(r'"(?:[^"\\\n]|\\.)*"', '""', body)
            body = '\n'.join(l for l in body.split('\n') if not l.strip().startswith(('import ', 'package ')))
            words = set(re.findall(r'\b[A-Za-z_][A-Za-z0-9_]*\b', body))
            files[rel] = dict(pkg=pkg, imports=imps, names=names, words=words)
    decl = {}
    for rel, i in files.items():
        for n in i['names']:
            decl.setdefault((i['pkg'] + '.' + n) if i['pkg'] else n, set()).add(rel)
    deps = {}
    for rel, i in files.items():
        d = set()
        for imp in i['imports']:
            for c in (imp, imp.rsplit('.', 1)[0]):
                d |= decl.get(c, set())
        for w in i['words']:
            d |= decl.get((i['pkg'] + '.' + w) if i['pkg'] else w, set())
        d.discard(rel); deps[rel] = d
    return files, deps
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
files, deps = index()
allf = set(files)
rdeps = {f: set() for f in allf}
for f, d in deps.items():
    for g in d: rdeps[g].add(f)
out = set()
for it in range(40):
    write_excl(out, allf)
    rc, bad, log = compile_()
    bad &= allf
    print(f'round {it}: rc={rc} in={len(allf-out)} bad={len(bad)}', flush=True)
    if rc == 0: break
    if not bad:
        open('/tmp/fixpoint-fail.log', 'w').write(log); print('failed without file errors: /tmp/fixpoint-fail.log'); sys.exit(1)
    # drop the bad files and everything in the build that depends on them
    todo = list(bad)
    while todo:
        f = todo.pop()
        if f in out: continue
        out.add(f)
        todo.extend(g for g in rdeps[f] if g not in out)
print('compiling:', len(allf - out))
