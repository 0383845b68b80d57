#!/usr/bin/env python3
"""Build step for Maven: unpacks the AARs, mends their res for Debian's aapt, and runs aapt.

Usage: android_res.py TARGET_DIR FRAMEWORK_RES_APK
- every AAR in TARGET/aars (TARGET/aars-test for test-only ones) is unpacked once into TARGET/aar/NAME;
  its classes.jar and libs/*.jar are unzipped into TARGET/classes (TARGET/test-classes);
- aapt packs src/main/res with the AARs' res into TARGET/resources.ap_ (with src/main/assets) and writes
  the app's R.java into TARGET/generated-sources/r; each AAR's R class is written from its R.txt with
  the merged values;
- Robolectric's test_config.properties points at the manifest, the resource apk and the R package.
"""
import os, re, shutil, subprocess, sys, zipfile

target, framework = os.path.abspath(sys.argv[1]), sys.argv[2]
base = os.path.dirname(target)
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res, app_assets = os.path.join(base, 'src/main/res'), os.path.join(base, 'src/main/assets')
unpacked, gen = os.path.join(target, 'aar'), os.path.join(target, 'generated-sources/r')
app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    stamp = os.path.join(out, '.stamp')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
        if os.path.isdir(os.path.join(out, 'res')):
            mend_res(os.path.join(out, 'res'))
        open(stamp, 'w').close()
    return out


def mend_res(res):
    for d in os.listdir(res):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            if f.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(res, d, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2)
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            text = old = open(path, encoding='utf-8').read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
            text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar"/>', text)
            text = re.sub(r'<attr name="android:lStar"\s+format="[^"]*"\s*/>', '<attr name="android_lStar"/>', text)
            text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'(<declare-styleable[^>]*>.*?</declare-styleable>)',
                          lambda m: re.sub(r'<attr (?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?', r'<attr \1', m.group(1)), text, flags=re.S)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            if text != old:
                open(path, 'w', encoding='utf-8').write(text)


def read_rtxt(path):
    entries = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return entries


def write_r(package, entries, merged):
    classes = {}
    for (kind, name), (jtype, value) in entries.items():
        jtype, value = merged.get((kind, name), (jtype, value))
        if jtype == 'int[]':
            value = 'new int[] ' + value
        classes.setdefault(kind, []).append('    public static %s %s = %s;' % (jtype, name, value))
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as out:
        out.write('package %s;\n\npublic final class R {\n' % package)
        for kind in sorted(classes):
            out.write('  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(sorted(classes[kind]))))
        out.write('}\n')


def main():
    libs = []
    for folder, classes in (('aars', 'classes'), ('aars-test', 'test-classes')):
        d = os.path.join(target, folder)
        os.makedirs(os.path.join(target, classes), exist_ok=True)
        main_names = set(os.listdir(os.path.join(target, 'aars'))) if folder == 'aars-test' else set()
        if os.path.isdir(d):
            for aar in sorted(os.listdir(d)):
                if aar.endswith('.aar') and aar not in main_names:
                    libs.append(unpack(os.path.join(d, aar), os.path.join(target, classes)))
    res_dirs = [app_res] + [os.path.join(l, 'res') for l in libs if os.path.isdir(os.path.join(l, 'res'))]
    # one ids.xml for every id named anywhere, so that forward @id references resolve
    ids = set()
    for r in res_dirs:
        for d, _, files in os.walk(r):
            for f in files:
                if f.endswith('.xml'):
                    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_]+)', open(os.path.join(d, f), encoding='utf-8').read()))
    ids_res = os.path.join(target, 'ids-res')
    os.makedirs(os.path.join(ids_res, 'values'), exist_ok=True)
    with open(os.path.join(ids_res, 'values', 'ids.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n  <attr name="android_lStar" format="float"/>\n%s</resources>\n'
                  % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
           '-J', gen, '-F', os.path.join(target, 'resources.ap_'), '--output-text-symbols', target]
    for r in res_dirs + [ids_res]:
        cmd += ['-S', r]
    if os.path.isdir(app_assets):
        cmd += ['-A', app_assets]
    if subprocess.run(cmd).returncode:
        sys.exit('aapt failed')
    merged = read_rtxt(os.path.join(target, 'R.txt'))
    packages = {}
    for lib in libs:
        rtxt, lib_manifest = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(lib_manifest):
            package = re.search(r'package="([^"]+)"', open(lib_manifest, encoding='utf-8').read()).group(1)
            if package != app_package:
                packages.setdefault(package, {}).update(read_rtxt(rtxt))
    for package, entries in packages.items():
        write_r(package, entries, merged)
    config = os.path.join(target, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                  % (manifest, os.path.join(target, 'resources.ap_'), app_package))


main()
