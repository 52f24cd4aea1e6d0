#!/usr/bin/env python3
"""Recomputes the pom's list of files left out of the build (maven-compiler-plugin <excludes>).

Run from the project's root after `mvn process-sources` (which puts the libraries' classes in
target/classes, R under target/generated-sources/r and MapFragment.kt's classes in
target/kotlin-classes). It compiles every source of both trees
with javac, leaves out each file with an error, and repeats until the rest compiles; then it
writes that list into pom.xml. Files named like A.2.java and 002's HalBridge copy stay out.
"""
import glob, os, re, shutil, subprocess, sys, tempfile

ROOTS = [('001_unnamed/src/main/java/', '001_unnamed/src/main/java/**/*.java'),
         ('002_com/src/main/java/com/ralvenex/', '002_com/src/main/java/com/ralvenex/**/*.java'),
         ('stubs/robot36/', 'stubs/robot36/**/*.java')]
OWN = ('unnamed/', 'com/tordavio/', 'com/ralvenex/', 'xdsopl/')

os.chdir(subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True,
                        check=True).stdout.strip())
tmp = tempfile.mkdtemp()
libs = os.path.join(tmp, 'libs')
for dirpath, _, files in os.walk('target/classes'):
    rel = os.path.relpath(dirpath, 'target/classes').replace(os.sep, '/') + '/'
    if rel.startswith(OWN):
        continue
    for f in files:
        os.makedirs(os.path.join(libs, rel), exist_ok=True)
        shutil.copy(os.path.join(dirpath, f), os.path.join(libs, rel, f))
cp_file = os.path.join(tmp, 'cp.txt')
subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file],
               capture_output=True)
cp = libs + os.pathsep + open(cp_file).read().strip()
if os.path.isdir('target/kotlin-classes'):  # MapFragment.kt, compiled by the Kotlin step
    cp = 'target/kotlin-classes' + os.pathsep + cp

sources = {}
for prefix, pattern in ROOTS:
    for p in glob.glob(pattern, recursive=True):
        if not re.search(r'\.\d+\.java$', p):
            sources[p] = p[len(prefix):]
generated = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
left_out = set()
while True:
    files = [s for s in sources if s not in left_out] + generated
    with open(os.path.join(tmp, 'files'), 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-proc:none', '-implicit:none', '-Xmaxerrs',
                        '1000000', '-encoding', 'UTF-8', '--release', '17', '-d', os.path.join(tmp, 'out'),
                        '-cp', cp, '@' + os.path.join(tmp, 'files')], capture_output=True, text=True)
    bad = {os.path.relpath(b) for b in re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M)}
    bad -= set(generated)
    print('%d files, %d with errors' % (len(files), len(bad)), flush=True)
    if not bad:
        break
    if not bad <= set(sources):
        sys.exit(r.stdout + r.stderr)
    left_out |= bad

pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % sources[s] for s in sorted(left_out))
pom = re.sub(r'(<exclude>\*\*/\*\.2\.java</exclude>\n)(?:\s*<exclude>[^<]*</exclude>\n)*',
             lambda m: m.group(1) + lines, pom)
open('pom.xml', 'w').write(pom)
print('left out: %d of %d' % (len(left_out), len(sources)))
