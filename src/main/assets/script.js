<script>
// The schematic's part references (class svg-text-class-Ref): a tap opens the part; the app marks references.
function refs() {
    return Array.prototype.slice.call(document.querySelectorAll('.svg-text-class-Ref'));
}
function mark(ref, color) {
    ref.style.fill = color;
    ref.style.fontWeight = 'bold';
}
function selectHotSpot(reference, shape, color) {
    refs().forEach(function (ref) {
        ref.style.fill = '';
        ref.style.fontWeight = '';
        if (ref.textContent.trim() === reference) {
            mark(ref, color || 'red');
            ref.scrollIntoView();
        }
    });
}
function showHotSpots(references, shape, color) {
    var list = references.replace(/^\[|\]$/g, '').split(',').map(function (r) { return r.trim(); });
    refs().forEach(function (ref) {
        if (list.indexOf(ref.textContent.trim()) >= 0) {
            mark(ref, color || 'red');
        }
    });
}
function removeAllHotSpots() {
    refs().forEach(function (ref) {
        ref.style.fill = '';
        ref.style.fontWeight = '';
    });
}
var selectHotSpotHorizontal = selectHotSpot, selectHotSpotVertical = selectHotSpot;
var showHotSpotsHorizontal = showHotSpots, showHotSpotsVertical = showHotSpots;
refs().forEach(function (ref) {
    ref.addEventListener('click', function () {
        PartImageHotSpotFragment.openReferenceItem(ref.textContent.trim());
    });
});
PartImageHotSpotFragment.loadCompleted();
</script>
