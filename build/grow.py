#!/usr/bin/env python3
"""grow.py [BUILD_DIR] [--res] [--dry]: find which sources compile together and rewrite the pom's exclude list.
First-commit files that fail (directly or through another failing file) are excluded; a file that is
NOT in the first commit and fails is reported as an error and is never excluded.
Runs `mvn generate-sources` in BUILD_DIR (default target) the first time, and again with --res after a change
to res/ or the manifest (makes R and unpacks the AARs); --dry leaves the pom as it is."""
import subprocess, re, os, sys, glob, tempfile, shutil
wt = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(wt)
T = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target')  # your own build dir
if '--res' in sys.argv or not os.path.exists(T + '/resources.ap_'):
    r = subprocess.run(['mvn', '-q', '-B', 'generate-sources', '-Dbuild.dir=' + T], capture_output=True, text=True)
    if r.returncode:
        print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit('resource step failed (see above: aapt errors are in your res/ files?)')
if not os.path.exists(T + '/aarclasses'):
    os.makedirs(T + '/aarclasses')
    for j in glob.glob(T + '/aar-res/*/classes.jar'):
        if 'androidx.test' not in j:
            subprocess.run(['unzip', '-qo', j, '-d', T + '/aarclasses'])
if not os.path.exists(T + '/cp.txt'):
    subprocess.run('mvn -q -B dependency:build-classpath -Dmdep.outputFile=' + T + '/cp.txt -Dmdep.includeScope=test', shell=True)
cp = open(T + '/cp.txt').read().strip() + ':' + T + '/aarclasses'
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1], 'src/main/java'], capture_output=True, text=True).stdout.split())
all_src = [f for f in subprocess.run("find src/main/java stubs/java -name '*.java' 2>/dev/null", shell=True, capture_output=True, text=True).stdout.split()]
gen = subprocess.run("find " + T + "/generated-sources/r -name '*.java'", shell=True, capture_output=True, text=True).stdout.split()
# twins kept out on purpose: one copy of each is built and callers point at it (README lists them)
TWINS = ['src/main/java/com/torrivel/lib/util/DateTimeUtils.java',
         'src/main/java/com/torrivel/ui/adapter/MultiItemTypeSupport.java',
         'src/main/java/com/torrivel/yipai/utils/CameraUtils.java',
         'src/main/java/com/torrivel/library/swipelist/SwipeMenuCreator.java']
inc = set(all_src) - set(TWINS)
out = tempfile.mkdtemp()
newbad = {}
while True:
    open(out + '/srcs.txt', 'w').write('\n'.join(sorted(inc) + gen))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-cp', cp, '-d', out + '/o', '@' + out + '/srcs.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^((?:src/main/java|stubs/java)/\S+\.java):\d+: error', r.stderr, re.M))
    print(len(inc), 'files, failing', len(bad), file=sys.stderr)
    for b in bad:
        if b not in first:
            newbad[b] = [l for l in r.stderr.splitlines() if l.startswith(b)][:8]
    if not bad:
        break
    inc -= bad
shutil.rmtree(out)
ex = sorted(f.replace('src/main/java/', '') for f in set(all_src) - inc if f in first)
pom = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % e.replace('$$ViewBinder', '??ViewBinder') for e in ex)
pom = re.sub(r'(<!-- First-commit files not built: see README -->\n)(?:\s*<exclude>.*</exclude>\n)*', lambda m: m.group(1) + body, pom)
if '--dry' not in sys.argv:
    open('pom.xml', 'w').write(pom)
print('built:', len([f for f in inc if f in first]), 'of', len(first), 'first-commit files; excluded', len(ex))
for b, ls in newbad.items():
    print('NEW FILE FAILS (fix it, it was left out of this check):', b)
    for l in ls:
        print('   ', l)
