#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs' classes, makes R and target/resources.ap_
# with Debian's aapt, the config Robolectric reads, and the APKs that the backend stand-in serves.
set -e
T=target; A=$T/aar-x; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $A; mkdir -p $A $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/apks
res=(); pk=()
for f in $T/aars/*.aar; do
    n=$(basename $f .aar); d=$A/$n
    unzip -qo $f -d $d
    out=$T/classes; [[ $n == monitor-* ]] && out=$T/test-classes
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
    [ -s $d/R.txt ] && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
    [[ $n == utilcodex-* ]] && rm -rf $d/res/values*
    [ -d $d/res ] && res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FW \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $(IFS=:; echo "${pk[*]}")
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bririnix.kengwan
P
# One APK per package that stubs/backend.json names, each with a manifest naming that package.
for p in $(sed -n 's/.*"package_name": *"\([^"]*\)".*/\1/p' stubs/backend.json); do
    mkdir -p $A/apk-$p
    echo "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"$p\"><application/></manifest>" > $A/apk-$p/AndroidManifest.xml
    aapt package -f -M $A/apk-$p/AndroidManifest.xml -I $FW -F $T/apks/$p.apk
done
