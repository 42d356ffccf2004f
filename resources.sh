#!/bin/bash
# Android resources with Debian's aapt2, run by Maven before compiling: unpacks the AARs that Maven
# copied to target/aar, puts their classes on the classpath (target/classes), links src/main/res over
# the libraries' resources into target/resources.ap_, writes the R classes and tells Robolectric
# where that APK is.
set -e
cd target
rm -rf aarx flat && mkdir -p aarx flat classes test-classes/com/android/tools generated-sources/r
libs= pkgs=
for a in aar/*.aar; do
  d=aarx/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o "$d.flata"; libs="$libs -R $d.flata"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt2 compile --dir ../src/main/res -o flat/app.flata
aapt2 link -o resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets --java generated-sources/r \
  --extra-packages "${pkgs#:}" --auto-add-overlay $libs -R flat/app.flata
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
