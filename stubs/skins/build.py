# Placeholder skin packages written for this project (missing art): builds, once, the two skin APKs
# that the settings screen installs from the app's assets. Each holds every colour and drawable of
# com/torsazo/sanping/dalian/R.java at the same id (SkinManager reads them by the app's ids), in plain
# colours of its own, with the skin's package name (d.AppConfig SKIN_FENTA / SKIN_SPRITE) and the
# app's versionCode (SkinManager.checkSkinExist compares it).
# Run from the project root:  python3 stubs/skins/build.py   (needs aapt and android-framework-res)
import colorsys, os, re, shutil, struct, subprocess, zlib

ROOT = os.getcwd()
R_JAVA = ROOT + "/src/main/java/com/torsazo/sanping/dalian/R.java"
APP_RES = ROOT + "/src/main/res/drawable"
OUT = ROOT + "/src/main/assets"
WORK = ROOT + "/target/skins"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# asset name, package name, hue of the skin (0..1)
SKINS = [("com.torsazo.sanping.skin.fenta.apk", "com.torsazo.sanping.dalian.skin.fenta", 0.08),
         ("com.torsazo.sanping.skin.sprite.apk", "com.torsazo.sanping.dalian.skin.sprite", 0.38)]


def png(path, w, h, rgb):
    row = b"\0" + bytes(rgb) * w
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(row * h, 9)) + chunk(b"IEND", b""))


def size(name):
    """The size of the app's own placeholder of that name, else 48 x 48."""
    try:
        with open(APP_RES + "/" + name + ".png", "rb") as f:
            return struct.unpack(">II", f.read(24)[16:24])
    except (OSError, struct.error):
        return 48, 48


def rgb(hue, light, sat=0.75):
    return tuple(int(c * 255) for c in colorsys.hls_to_rgb(hue, light, sat))


def shade(name):
    """Lightness of a drawable: pressed/focused/on states darker than the plain ones."""
    if re.search(r"(_2|_focus|focus|_yes|_press|_down|_on|_a)$", name):
        return 0.40
    return 0.55 + (zlib.crc32(name.encode()) % 25) / 100.0


def ids(kind):
    text = open(R_JAVA, encoding="utf-8").read()
    body = re.search(r"public static final class %s \{(.*?)\n    \}" % kind, text, re.S).group(1)
    return re.findall(r"public static final int (\w+)=(0x[0-9a-f]+);", body)


def version_code():
    manifest = open(ROOT + "/src/main/AndroidManifest.xml", encoding="utf-8").read()
    return re.search(r'android:versionCode="(\d+)"', manifest).group(1)


def build(asset, package, hue):
    work = WORK + "/" + package
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work + "/res/values")
    os.makedirs(work + "/res/drawable")
    with open(work + "/AndroidManifest.xml", "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"\n'
                '    android:versionCode="%s" android:versionName="skin">\n'
                '    <application android:hasCode="false" />\n</manifest>\n' % (package, version_code()))
    public, colors = [], []
    for name, value in ids("color"):
        if name == "transparent":
            argb = "#00000000"
        elif "bg" in name and "txt" not in name:
            argb = "#%02X%02X%02X" % rgb(hue, 0.90)
        else:
            argb = "#%02X%02X%02X" % rgb(hue, 0.20)
        colors.append('    <color name="%s">%s</color>' % (name, argb))
        public.append('    <public type="color" name="%s" id="%s" />' % (name, value))
    for name, value in ids("drawable"):
        w, h = size(name)
        png(work + "/res/drawable/" + name + ".png", w, h, rgb(hue, shade(name)))
        public.append('    <public type="drawable" name="%s" id="%s" />' % (name, value))
    with open(work + "/res/values/colors.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(colors) + "\n</resources>\n")
    with open(work + "/res/values/public.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(public) + "\n</resources>\n")
    os.makedirs(OUT, exist_ok=True)
    subprocess.run(["aapt", "package", "-f", "-M", work + "/AndroidManifest.xml", "-S", work + "/res",
                    "-I", FRAMEWORK, "-F", OUT + "/" + asset], check=True)


for skin in SKINS:
    build(*skin)
