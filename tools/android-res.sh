#!/usr/bin/env bash
# The Android part of the build that Gradle would do, run by Maven (exec-maven-plugin, generate-sources):
# unpacks the aars Maven resolved into target/aars (classes onto target/classes, res for aapt),
# pins the committed R ids (tools/public-xml.py), compiles the manifest and res with Debian's aapt
# into target/resources.ap_, writes R only for packages without a committed R, and tells
# Robolectric where the resource APK is (com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$1" && pwd); t=${2:-$base/target}
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"; mkdir -p "$t/aar" "$t/classes" "$gen" "$t/test-classes/com/android/tools"
res=("$base/src/main/res"); pkgs=com.yw.library:com.facebook.react
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$t/classes"; fi
  done
  # aapt 1 knows ids only as <item type="id">, and the API 29 framework has no android:lStar
  if [ -d "$d/res" ]; then find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\/>/d' {} +; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=("$d/res")
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf "$t/classes/META-INF"
# what Gradle's Jetifier does: the jiecao video player aar is built on the support library, so its
# references to the appcompat classes become androidx's (same length: the class files stay valid)
grep -rlaZ --include='*.class' 'android/support/v7/' "$t/classes" | xargs -0 -r perl -0777 -pi -e 's#android/support/v7/(app|view)/#androidx/appcompat/$1/#g'
(cd "$base" && python3 tools/public-xml.py "$t/public.xml" "${res[@]}" && { cmp -s "$t/public.xml" src/main/res/values/public.xml || cp "$t/public.xml" src/main/res/values/public.xml; })
S=(); for r in "${res[@]}"; do S+=(-S "$r"); done
A=(); [ -d "$base/src/main/assets" ] && A=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${S[@]}" "${A[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$pkgs" -F "$t/resources.ap_"
# The committed R classes stay the ones compiled.
(cd "$base/src/main/java" && find . -name R.java) | while read -r r; do rm -f "$gen/$r"; done
# androidx.core reads ColorStateListItem_android_lStar: on resources compiled for API 29 that is the lStar attribute of the app
grep -rl 'ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E 's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar=\3;#' 
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
PROPS
# copied anew by the next build, so that no aar of an older dependency set stays behind
rm -rf "$t/aars"
