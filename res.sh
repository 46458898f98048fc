#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): links the app's resources and the AARs'
# resources with Debian's aapt into target/resources.ap_, writes each AAR package's R with the
# merged ids, unpacks the AARs' classes into target/classes and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aapt" "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -x -M stubs/lstar/AndroidManifest.xml -S stubs/lstar/res -I "$fw" -F "$t/lstar.apk"
res=()
aars=$(tr ':' ' ' < "$t/aars.txt")
for aar in $aars; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # aapt v1 rejects two aapt2 forms: <id name=.../> and format= on a reused android: attr
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's/<id name="([^"]*)"[^/]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/(<attr name="android:[^"]*")( format="[^"]*")/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" -I "$t/lstar.apk" \
  -S src/main/res "${res[@]}" -F "$t/resources.ap_" -J "$t/aapt" --output-text-symbols "$t"
# an R per AAR package: the symbols its R.txt lists, with the merged table's ids
for aar in $aars; do
  d=$t/aar/$(basename "$aar" .aar)
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  mkdir -p "$t/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { merged[$2 " " $3] = $0; next }
    ($2 " " $3) in merged {
      split(merged[$2 " " $3], f, " ")
      value = substr(merged[$2 " " $3], index(merged[$2 " " $3], f[4]))
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " value ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (type in body) print "  public static final class " type " {\n" body[type] "  }"
      print "}"
    }' "$t/R.txt" "$d/R.txt" > "$t/generated-sources/r/${pkg//.//}/R.java"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.queue_product
PROPS
