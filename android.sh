#!/bin/bash
# Build step run by Maven (exec, initialize): unpacks the AARs that Maven copied to target/aar, puts
# their classes on the classpath (target/classes), makes R.java (target/r) and target/resources.ap_
# with aapt 1 (with the AARs' assets), and relocates the Kotlin Android Extensions compiler plugin
# for the plain compiler.
set -e
cd target
rm -rf aars r && mkdir -p aars r classes
res=() pkgs=()
for a in aar/*.aar; do
    d=aars/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    [ -d "$d/assets" ] && res+=(-A "$d/assets")
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res")
    # aapt 1 reads neither <id name=..>, a format on an android: attr, nor "@id/" before its "@+id/"
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
        s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
done
# aapt 1 refuses the "/" of the com.tools.wslink/fprovider authority: it compiles a "." there, and the
# compiled manifest (UTF-16 strings) gets the "/" back
sed 's#wslink/#wslink.#' ../src/main/AndroidManifest.xml > AndroidManifest.xml
aapt package -f -m --auto-add-overlay --non-constant-id -M AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
unzip -p resources.ap_ AndroidManifest.xml | perl -0777 -pe 's/k\0\.\0f\0p/k\0\/\0f\0p/' > AndroidManifest.xml
jar --update --no-manifest --file resources.ap_ AndroidManifest.xml
java -cp 'tools/*' org.pantsbuild.jarjar.Main process <(echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1') \
    tools/kotlin-android-extensions-*.jar tools/extensions.jar
