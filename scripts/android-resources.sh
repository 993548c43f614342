#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource apk with Debian's aapt.
# Maven runs it at generate-sources; target/aars.txt is written at initialize.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res
fi

mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
stamp="$T/aar/.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$T/aars.txt" -newer "$stamp" 2>/dev/null)" ] \
    && [ -f "$T/classes/nl/ixrovel/app/.aars" ]; then
    exit 0
fi

res_dirs=(-S src/main/res)
packages=()
IFS=: read -ra aars < "$T/aars.txt" || true
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt1 does not take these aapt2 forms
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA

gen="$T/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
    -I "$FRAMEWORK" -J "$gen" -F "$T/resources.ap_"

# The AARs ship no R class: each package gets the app's R under its own name.
app_r="$gen/nl/ixrovel/app/R.java"
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
    if [ "$pkg" = nl.ixrovel.app ]; then continue; fi
    out="$gen/${pkg//.//}/R.java"
    mkdir -p "$(dirname "$out")"
    sed "s/^package nl\.ixrovel\.app;/package $pkg;/" "$app_r" > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=nl.ixrovel.app
EOF
mkdir -p "$T/classes/nl/ixrovel/app" && touch "$T/classes/nl/ixrovel/app/.aars" "$stamp"
