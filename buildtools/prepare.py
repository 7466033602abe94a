#!/usr/bin/env python3
"""Build step run by Maven before compiling (generate-sources), in place of the Android Gradle plugin.

- copies src/main/java into target/app-src, less the paths on exclude-from-build.txt, so that
  kotlinc and javac both compile the same set;
- unpacks each AAR on the class path (target/aars.txt, target/test-aars.txt): its classes.jar
  and libs/*.jar go into target/classes (test AARs into target/test-classes);
- copies each AAR's res, mended for aapt 10, and runs aapt over src/main/res and them: R.java for
  the app, target/resources.ap_ and R.txt; each library's R class is written from its R.txt with
  the app's ids;
- writes com/android/tools/test_config.properties for Robolectric's binary resources.
Usage: prepare.py <project dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'ch.zenrizo.joe'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Framework attributes newer than the API level of Debian's framework-res.apk that AAR
# resources name, with their public ids (android.R.attr of android-all 15).
NEW_ATTRS = {'lStar': '0x01010647', 'fontProviderSystemFontFamily': '0x01010622',
             'windowSplashScreenAnimatedIcon': '0x0101062d', 'windowSplashScreenAnimationDuration': '0x0101062e',
             'windowSplashScreenBackground': '0x0101062c', 'windowSplashScreenIconBackgroundColor': '0x01010630',
             'windowSplashScreenBehavior': '0x01010668', 'preferKeepClear': '0x0101065d'}


def read_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in re.split(r'[:\n]', text) if p.endswith('.aar')]


def excluded_patterns():
    pats = []
    # EXCLUDE_LIST names another list (a developer's trial of what compiles next).
    for line in open(os.environ.get('EXCLUDE_LIST') or os.path.join(ROOT, 'exclude-from-build.txt')):
        line = line.split('#', 1)[0].strip()
        if line:
            pats.append(line)
    return pats


def is_excluded(rel, pats):
    for p in pats:
        if p.endswith('/'):
            if rel.startswith(p):
                return True
        elif re.fullmatch(re.escape(p).replace(r'\*', '[^/]*'), rel):
            return True
    return False


def copy_sources():
    src = os.path.join(ROOT, 'src/main/java')
    dst = os.path.join(T, 'app-src')
    pats = excluded_patterns()
    wanted = set()
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if not is_excluded(rel, pats):
                wanted.add(rel)
    for d, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dst)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel in wanted:
        s, t = os.path.join(src, rel), os.path.join(dst, rel)
        if not os.path.exists(t) or os.path.getmtime(t) < os.path.getmtime(s) \
                or os.path.getsize(t) != os.path.getsize(s):
            os.makedirs(os.path.dirname(t), exist_ok=True)
            shutil.copy2(s, t)


def aar_name(path):
    return os.path.basename(path)[:-4]


def unpack_classes(aar, out_dir, stamp_dir):
    stamp = os.path.join(stamp_dir, aar_name(aar) + ('.test' if 'test-classes' in out_dir else '') + '.unpacked')
    if os.path.exists(stamp) and os.path.exists(out_dir):
        return
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for n in jars:
            data = z.read(n)
            tmp = os.path.join(stamp_dir, 'tmp.jar')
            open(tmp, 'wb').write(data)
            with zipfile.ZipFile(tmp) as j:
                for m in j.namelist():
                    if m.endswith('/') or m.startswith('META-INF/') and not m.startswith('META-INF/services/') \
                            and not m.endswith('.kotlin_module'):
                        continue
                    target = os.path.join(out_dir, m)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, 'wb') as f:
                        f.write(j.read(m))
    open(stamp, 'w').close()


def fix_values(text):
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def dedup(m):
        seen, out = set(), []
        for a in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name not in seen:
                seen.add(name)
                out.append(a.group(0))
        return m.group(1) + '\n'.join(out) + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedup, text, flags=re.S)


def copy_res(aar, dst):
    if os.path.exists(dst):
        return True
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not names:
            return False
        macros = {}
        for n in names:
            if '/values' in n and n.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8')):
                    macros[m.group(1)] = m.group(2).strip()
        for n in names:
            folder = n.split('/')[1]
            v = re.search(r'-v(\d+)$', folder)
            if v and int(v.group(1)) >= 30:
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                for k, val in macros.items():
                    text = text.replace('@macro/' + k, val)
                if folder.startswith('values'):
                    text = fix_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            target = os.path.join(dst, n[4:])
            os.makedirs(os.path.dirname(target), exist_ok=True)
            open(target, 'wb').write(data)
    return True


def aar_package(aar):
    with zipfile.ZipFile(aar) as z:
        m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8'))
        rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in z.namelist() else ''
    return m.group(1), rtxt


def attr_stub():
    d = os.path.join(T, 'attr-stub')
    apk = os.path.join(d, 'attrs.apk')
    if os.path.exists(apk):
        return apk
    os.makedirs(os.path.join(d, 'res/values'), exist_ok=True)
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    open(os.path.join(d, 'res/values/attrs.xml'), 'w').write('<resources>\n' + ''.join(
        f'<attr name="{k}" format="float|string|integer"/>\n<public type="attr" name="{k}" id="{v}"/>\n'
        for k, v in NEW_ATTRS.items()) + '</resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'), '-S',
                    os.path.join(d, 'res'), '-I', FRAMEWORK, '-F', apk], check=True)
    return apk


def parse_rtxt(text):
    out = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(libs, app_symbols, out):
    by_package = {}
    for pkg, rtxt in libs:
        if pkg == APP_PACKAGE or not rtxt:
            continue
        by_package.setdefault(pkg, set()).update(parse_rtxt(rtxt).keys())
    for pkg, keys in by_package.items():
        types = {}
        for key in sorted(keys):
            if key in app_symbols:
                types.setdefault(key[0], []).append(key)
        lines = [f'package {pkg};\n\npublic final class R {{']
        for typ, ks in sorted(types.items()):
            lines.append(f'  public static final class {typ} {{')
            for k in ks:
                jt, val = app_symbols[k]
                lines.append(f'    public static final {jt} {k[1]} = {val};' if jt == 'int'
                             else f'    public static final int[] {k[1]} = {val};')
            lines.append('  }')
        lines.append('}\n')
        path = os.path.join(out, pkg.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(lines))


def main():
    os.makedirs(T, exist_ok=True)
    # Classes of files that are now left out must not linger: the app's own packages are rebuilt.
    for d in ('allatro', 'ch', 'com/lanmezo', 'net/midanex', 'unnamed'):
        shutil.rmtree(os.path.join(T, 'classes', d), ignore_errors=True)
    copy_sources()
    stamps = os.path.join(T, 'aars')
    os.makedirs(stamps, exist_ok=True)
    main_aars = read_list(os.path.join(T, 'aars.txt'))
    test_aars = [a for a in read_list(os.path.join(T, 'test-aars.txt')) if a not in main_aars]
    for a in main_aars:
        unpack_classes(a, os.path.join(T, 'classes'), stamps)
    for a in test_aars:
        unpack_classes(a, os.path.join(T, 'test-classes'), stamps)
    res_dirs, libs = [], []
    for a in main_aars:
        d = os.path.join(stamps, aar_name(a) + '-res')
        if copy_res(a, d):
            res_dirs.append(d)
        libs.append(aar_package(a))
    gen = os.path.join(T, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, 'r-symbols')
    os.makedirs(symbols, exist_ok=True)
    assets = os.path.join(ROOT, 'src/main/assets')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK, '-I', attr_stub(),
           '-J', gen, '--output-text-symbols', symbols, '-F', os.path.join(T, 'resources.ap_'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    app_symbols = parse_rtxt(open(os.path.join(symbols, 'R.txt')).read())
    write_library_r(libs, app_symbols, gen)
    # The bundled support SDK's modules name their own R packages: the app's R under each.
    rtxt = open(os.path.join(symbols, 'R.txt')).read()
    sdk = ['com.lanmezo.universal', 'com.lanmezo.core', 'com.lanmezo.mediacapture',
           'com.lanmezo.advancedannotations', 'com.lanmezo.videoplayer']
    write_library_r([(p, rtxt) for p in sdk], app_symbols, gen)
    cfg = os.path.join(T, 'test-classes/com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        f'android_resource_apk={T}/resources.ap_\n'
        f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
        f'android_merged_assets={assets}\n'
        f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
