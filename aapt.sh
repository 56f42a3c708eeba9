#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the support-library AARs that the build copied to
# <build>/aar/{main,test}, puts their classes beside the app's (main) or on the tests' path (test), and
# makes R with Debian's aapt from the manifest, the app's res and each AAR's res, plus the resource
# package that Robolectric loads. Called by pom.xml: aapt.sh <build dir> <framework-res.apk>
set -e
out=$1
framework=$2
cd "$(dirname "$0")"
res=()
for kind in main test; do
	classes="$out/classes"
	[ "$kind" = test ] && classes="$out/aar-test-classes"
	mkdir -p "$classes"
	for aar in "$out/aar/$kind"/*.aar; do
		[ -e "$aar" ] || continue
		dir="${aar%.aar}"
		rm -rf "$dir"
		python3 -m zipfile -e "$aar" "$dir"
		[ -f "$dir/classes.jar" ] && python3 -m zipfile -e "$dir/classes.jar" "$classes"
		[ "$kind" = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
	done
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I "$framework" \
	--extra-packages com.obbetia.mesh.activity:android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.constraint \
	-J "$out/generated-sources/r" -F "$out/resources.ap_"
