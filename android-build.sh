#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
# the AARs' classes and resources, aapt's R classes and resource APK, the source tree less
# excluded-sources.txt, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes into the class path, resources into copies that aapt 1 can read.
rm -rf $T/aar-res $T/classes && mkdir -p $T/aar-res $T/classes $T/test-classes
packages=unnamed
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes
  [[ $name == monitor-* ]] && out=$T/test-classes
  if unzip -qo "$aar" classes.jar -d $T/aar-res/tmp 2>/dev/null; then unzip -qo $T/aar-res/tmp/classes.jar -d $out; fi
  rm -rf $T/aar-res/tmp
  if [ -n "$(unzip -Z1 "$aar" | grep '^res/.*[^/]$' || true)" ]; then
    d=$T/aar-res/$name
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d $d
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    find $d/res -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g'
    ids=$(grep -rhoE '@\+?id/[A-Za-z0-9_.]+' $d/res --include=*.xml | grep -v 'android:' | sed 's|@+\?id/||' | sort -u || true)
    if [ -n "$ids" ]; then
      mkdir -p $d/res/values
      { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > $d/res/values/zz_forward_ids.xml
    fi
    find $d/res -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    res_args+=(-S $d/res)
  fi
done

# 2. The sources that are built: src/main/java and stubs/, less the files named in excluded-sources.txt.
rm -rf $T/src-main && mkdir -p $T/src-main
{ grep -v '^\s*\(#\|$\)' excluded-sources.txt || true; } | sed 's/\s.*//' | sort -u > $T/excluded.lst
( cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort ) \
  | comm -23 - $T/excluded.lst | (cd src/main/java && xargs cp --parents -t ../../../$T/src-main)
[ -d stubs ] && cp -r stubs/. $T/src-main/

# 2b. The stand-in for the native "wxcipher" library, built with the machine's gcc for the tests.
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $T/native
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/native/wxcipher.c -o $T/native/libwxcipher.so

# 3. aapt: every R class and the resource APK. The app's own R is also generated as unnamed.R.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$packages"

# 4. The holders under which the code names parts of R (unnamed.LayoutIds = R.layout, ...), made from aapt's R.
R_JAVA=$T/generated-sources/r/com/pelnemex/photoenhancer/R.java
alias_class() { # name, R inner classes
  local name=$1; shift
  { echo "package unnamed;"; echo "public final class $name {"
    for type in "$@"; do
      awk -v t="$type" '$0 ~ "public static final class " t " \\{" {on=1; next} on && /^    }/ {on=0} on' $R_JAVA
    done
    echo "}"; } > $T/generated-sources/r/unnamed/$name.java
}
alias_class LayoutIds layout; alias_class AccountLayouts layout; alias_class PayLayouts layout
alias_class IdRes id; alias_class IdRes2 id; alias_class AccountViewIds id; alias_class PayIds id
alias_class StyleableIds styleable
alias_class AccountStrings string drawable; alias_class AccountErrorStrings string
alias_class AccountSuccessStrings string; alias_class PayStrings string
alias_class AccountDrawables drawable; alias_class PayDrawables drawable
alias_class AccountColors color; alias_class PayStyles style

# 5. Robolectric finds the manifest and the resource APK through test_config.properties.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pelnemex.photoenhancer
EOF
