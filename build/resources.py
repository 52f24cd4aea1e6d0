#!/usr/bin/env python3
"""The Android resources step of the Maven build (standard library only).

Usage: resources.py <basedir> <target>
1. Unzips every library AAR that Maven copied to target/aar/{main,test}: its classes.jar and
   libs/*.jar go into target/classes (test AARs into target/test-classes).
2. Copies each AAR's res/ to target/android/res/<g.a>/, rewritten for Debian's aapt v1.
3. Runs aapt on the app's manifest and res with the libraries' res behind it, into
   target/android/resources.ap_ and R.txt.
4. Writes R.java for the app package (every symbol) and for each library package (the symbols
   of its own R.txt, valued from the app's table).
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import io, os, re, shutil, subprocess, sys, zipfile

BASE, TARGET = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
APP = os.path.join(BASE, '001_unnamed', 'src', 'main')
MANIFEST = os.path.join(APP, 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = os.path.join(TARGET, 'android')
STAMP = os.path.join(ANDROID, 'stamp')

MACRO_DEF = re.compile(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>\s*", re.S)
MACRO_REF = re.compile(r"@macro/([A-Za-z0-9_.]+)")
ID_TAG = re.compile(r"<id\s+name=\"([^\"]+)\"\s*(?:/>|>\s*</id>)")
ANDROID_XML_ATTR = re.compile(r"\sandroid:([A-Za-z0-9_]+)=\"[^\"]*\"")
ANDROID_STYLE_ITEM = re.compile(r"<item\s+name=\"android:([A-Za-z0-9_]+)\"\s*>[^<]*</item>\s*")
ATTR_TAG = re.compile(r"<attr\s[^>]*>")
FORMAT = re.compile(r"\s+format=\"[^\"]*\"")
FRACTION_DIMEN = re.compile(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>")
NEW_ID = re.compile(r"@\+id/([A-Za-z0-9_.]+)")
API = re.compile(r"(?:^|-)v(\d+)(?:-|$)")
ANY = "reference|string|integer|boolean|color|float|dimension|fraction"


def aapt_dump(what, apk):
    return subprocess.run(['aapt', 'dump', what, apk], capture_output=True, text=True).stdout


def inputs():
    paths = [MANIFEST, os.path.abspath(__file__), os.path.join(BASE, 'pom.xml')]
    for kind in ('main', 'test'):
        d = os.path.join(TARGET, 'aar', kind)
        if os.path.isdir(d):
            paths += [os.path.join(d, f) for f in os.listdir(d)]
    for sub in ('res', 'assets'):
        for dirpath, _, files in os.walk(os.path.join(APP, sub)):
            paths.append(dirpath)
            paths += [os.path.join(dirpath, f) for f in files]
    return paths


def up_to_date():
    if not os.path.exists(STAMP):
        return False
    stamp = os.path.getmtime(STAMP)
    return all(os.path.getmtime(p) <= stamp for p in inputs() if os.path.exists(p))


def aars(kind):
    d = os.path.join(TARGET, 'aar', kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def pom_order():
    """Library names (group.artifact) in the pom's order, dependents first."""
    pom = open(os.path.join(BASE, 'pom.xml')).read()
    return [g + '.' + a for g, a in re.findall(
        r'<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>\s*<version>[^<]+</version>\s*<type>aar</type>', pom)]


def extract_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                    for entry in jar.infolist():
                        n = entry.filename
                        if entry.is_dir() or (n.startswith('META-INF/') and not n.startswith('META-INF/services/')):
                            continue
                        out = os.path.join(dest, n)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(jar.read(n))


def unzip(aar, dest):
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)


def expand_macros(text, macros):
    for _ in range(10):
        new = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def rewrite_res(src, dest, fw, max_api, macros, log):
    def styleable_attr(tag):
        m = re.search(r'name="android:(\w+)"', tag)
        if not m:
            return tag
        if m.group(1) in fw:
            return FORMAT.sub("", tag)
        log.append('renamed android:%s to android_%s' % (m.group(1), m.group(1)))
        tag = tag.replace('name="android:', 'name="android_')
        return tag if "format=" in tag else tag.replace("<attr ", '<attr format="%s" ' % ANY, 1)

    def keep(m):
        if m.group(1) in fw:
            return m.group(0)
        log.append('dropped android:%s' % m.group(1))
        return ""

    ids = set()
    for d in sorted(os.listdir(src)):
        api = API.search(d)
        if api and int(api.group(1)) > max_api:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        values = d == 'values' or d.startswith('values-')
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dest, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            with open(s, encoding='utf-8', newline='') as fh:
                text = fh.read()
            ids.update(NEW_ID.findall(text))
            if values:
                text = MACRO_DEF.sub("", text)
                text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
                text = ANDROID_STYLE_ITEM.sub(keep, text)
                text = ATTR_TAG.sub(lambda m: styleable_attr(m.group(0)), text)
                text = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = expand_macros(text, macros)
            text = ANDROID_XML_ATTR.sub(keep, text)
            with open(t, 'w', encoding='utf-8', newline='') as fh:
                fh.write(text)
    if ids:
        os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
        with open(os.path.join(dest, 'values', 'zz_aapt1_ids.xml'), 'w') as fh:
            fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            fh.writelines('  <item type="id" name="%s"/>\n' % i for i in sorted(ids))
            fh.write('</resources>\n')


def read_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>'."""
    rows = []
    with open(path) as fh:
        for line in fh:
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4:
                rows.append(parts)
    return rows


def write_r(package, rows, table, dest):
    by_class = {}
    for typ, cls, name, _ in rows:
        by_class.setdefault(cls, []).append((typ, name))
    lines = ['/* Generated by build/resources.py from aapt\'s R.txt. */',
             'package %s;' % package, '', 'public final class R {']
    for cls in sorted(by_class):
        lines.append('  public static final class %s {' % cls)
        seen = set()
        for typ, name in by_class[cls]:
            if name in seen:
                continue
            seen.add(name)
            value = table.get((cls, name))
            if value is None:
                value = '{ }' if typ == 'int[]' else '0'
            lines.append('    public static final %s %s = %s;' % (typ, name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(dest, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as fh:
        fh.write('\n'.join(lines) + '\n')


def manifest_package(path):
    m = re.search(r'<manifest[^>]*\spackage="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def run_aapt(res_dirs, libs):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-F', os.path.join(ANDROID, 'resources.ap_'), '-J', os.path.join(ANDROID, 'aapt-java'),
           '--output-text-symbols', ANDROID]
    for d in res_dirs:
        cmd += ['-S', d]
    for d in [os.path.join(APP, 'assets')] + [os.path.join(d, 'assets') for _, d in libs]:
        if os.path.isdir(d):
            cmd += ['-A', d]
    os.makedirs(os.path.join(ANDROID, 'aapt-java'), exist_ok=True)
    r = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r'iCCP|^\s*$')
    for line in (r.stdout + r.stderr).splitlines():
        if not noise.search(line):
            print('[aapt] ' + line)
    if r.returncode != 0:
        sys.exit('aapt failed')


def main():
    if up_to_date():
        print('[resources] up to date')
        return
    os.makedirs(ANDROID, exist_ok=True)
    classes, test_classes = os.path.join(TARGET, 'classes'), os.path.join(TARGET, 'test-classes')
    order = pom_order()
    main_aars = sorted(aars('main'), key=lambda p: order.index(os.path.basename(p)[:-4])
                       if os.path.basename(p)[:-4] in order else len(order))
    libs = []  # (name, unzipped dir)
    for kind, dest, lst in (('main', classes, main_aars), ('test', test_classes, aars('test'))):
        for aar in lst:
            name = os.path.basename(aar)[:-4]
            extract_classes(aar, dest)
            d = os.path.join(ANDROID, 'aar', name)
            unzip(aar, d)
            if kind == 'main':
                libs.append((name, d))

    fw = set(re.findall(r"spec resource 0x\w+ android:attr/(\w+): flags=0x40000000",
                        aapt_dump('resources', FRAMEWORK)))
    max_api = int(re.search(r"versionCode='(\d+)'", aapt_dump('badging', FRAMEWORK)).group(1))
    macros = {}
    for _, d in libs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res):
            continue
        for sub in os.listdir(res):
            if sub == 'values' or sub.startswith('values-'):
                for f in os.listdir(os.path.join(res, sub)):
                    if f.endswith('.xml'):
                        text = open(os.path.join(res, sub, f), encoding='utf-8').read()
                        macros.update((n, v.strip()) for n, v in MACRO_DEF.findall(text))

    res_dirs, log = [], []
    app_res = os.path.join(APP, 'res')
    if os.path.isdir(app_res):
        res_dirs.append(app_res)
    shutil.rmtree(os.path.join(ANDROID, 'res'), ignore_errors=True)
    for name, d in libs:
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            dest = os.path.join(ANDROID, 'res', name)
            rewrite_res(res, dest, fw, max_api, macros, log)
            res_dirs.append(dest)
    for line in sorted(set(log)):
        print('[resources] ' + line)

    # aapt v1 numbers attributes in the order it meets them; aapt2 numbers them by name. The
    # program's copies of library code read styleable arrays (sorted by attribute id) at fixed
    # indices, so a first run lists the attributes and a second gives them ids in name order.
    attr_res = os.path.join(ANDROID, 'res', 'zz_attr_ids')
    shutil.rmtree(attr_res, ignore_errors=True)
    run_aapt(res_dirs, libs)
    attrs = sorted(name for typ, cls, name, _ in read_symbols(os.path.join(ANDROID, 'R.txt'))
                   if cls == 'attr')
    os.makedirs(os.path.join(attr_res, 'values'))
    with open(os.path.join(attr_res, 'values', 'public.xml'), 'w') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        fh.writelines('  <public type="attr" name="%s" id="0x%08x"/>\n' % (a, 0x7f010000 + i)
                      for i, a in enumerate(attrs))
        fh.write('</resources>\n')
    run_aapt(res_dirs + [attr_res], libs)

    rows = read_symbols(os.path.join(ANDROID, 'R.txt'))
    table = {(cls, name): value for _, cls, name, value in rows}
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    package = manifest_package(MANIFEST)
    write_r(package, rows, table, gen)
    done = {package}
    for name, d in libs:
        lib_manifest, lib_r = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
        if not (os.path.exists(lib_manifest) and os.path.exists(lib_r)):
            continue
        pkg = manifest_package(lib_manifest)
        if pkg and pkg not in done:
            done.add(pkg)
            write_r(pkg, read_symbols(lib_r), table, gen)

    cfg = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, 'w') as fh:
        fh.write('android_merged_manifest=%s\n' % MANIFEST)
        fh.write('android_resource_apk=%s\n' % os.path.join(ANDROID, 'resources.ap_'))
        fh.write('android_custom_package=%s\n' % package)
    open(STAMP, 'w').close()
    print('[resources] R for %d packages, %d symbols' % (len(done), len(rows)))


main()
